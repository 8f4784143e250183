/*
 * Pairs each supported Android permission with a readable description and a fixed request code
 * from 1 to 3. getRequestCode can serve both PermissionRequest.setRequestCode and the requestCode
 * on the PermissionGranted or PermissionDenied handlers.
 */
package com.obdator.lexiu.common.permission;

import android.Manifest;

/**
 * 权限枚举
 */
public enum PermissionType {
	WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写SD卡权限", 1), ACCESS_FINE_LOCATION(
			Manifest.permission.ACCESS_FINE_LOCATION, "定位权限", 2), READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE,
					"读取手机状态权限", 3);

	private String permission;
	private String description;
	private int requestCode;

	private PermissionType(String permission, String description, int requestCode) {
		this.permission = permission;
		this.description = description;
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public String getDescription() {
		return this.description;
	}

	public String getPermssion() {
		return this.permission;
	}
}
