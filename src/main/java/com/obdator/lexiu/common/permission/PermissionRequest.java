/*
 * Requests Android runtime permissions for an Activity or support Fragment and sends the outcome
 * to that object's method annotated with PermissionGranted or PermissionDenied for the same
 * request code. A caller builds the request with of, setRequestCode and setPermissions, then calls
 * request, which asks the system only for permissions not yet held. The host must forward its
 * onRequestPermissionsResult callback to the matching static method here, which decides granted or
 * denied and calls the handler through PermissionUtils.
 */
package com.obdator.lexiu.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.obdator.lexiu.common.util.DeviceUtils;
import com.obdator.lexiu.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {

	/** 申请权限的对象 */
	private Object target;
	/** 权限申请码 */
	private int requestCode;
	/** 申请的权限 */
	private String[] permissions;

	/**
	 * Accepts any object, but a request is only sent for an Activity or support Fragment target.
	 */
	public PermissionRequest(Object target) {
		this.target = target;
	}

	public static PermissionRequest of(Activity activity) {
		return new PermissionRequest(activity);
	}

	public static PermissionRequest of(Fragment fragment) {
		return new PermissionRequest(fragment);
	}

	public PermissionRequest setRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public PermissionRequest setPermissions(String[] permissions) {
		this.permissions = permissions;
		return this;
	}

	/**
	 * 请求权限
	 */
	public void request() {
		requestPermissions(target, requestCode, permissions);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestPermissions(Object target, int requestCode, String[] permissions) {

		if (target == null) {
			LogUtil.error("对象空指针，请检查初始化参数 LPermission.with参数");
			throw new NullPointerException("target is not inited");
		}

		// Before Android 6.0 permissions are granted at install time, so the granted handler runs
		// at once.
		if (!DeviceUtils.isMarshmallowOrLater()) {
			LogUtil.error("SDK版本低于23，不需要权限动态申请");
			PermissionUtils.invokeGranted(target, requestCode);
			return;
		}

		List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(getActivity(target), permissions);
		// When every permission is already held, no system dialog is shown and the granted handler
		// runs directly.
		if (deniedPermissions.size() > 0) {
			if (target instanceof Activity) {
				((Activity) target)
						.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
			} else if (target instanceof Fragment) {
				((Fragment) target)
						.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
			} else {
				throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
			}
		} else {
			PermissionUtils.invokeGranted(target, requestCode);
		}
	}

	public static void onRequestPermissionsResult(Activity target, int requestCode, String[] permissions,
			int[] grantResults) {
		handleResult(target, requestCode, permissions, grantResults);
	}

	public static void onRequestPermissionsResult(Fragment target, int requestCode, String[] permissions,
			int[] grantResults) {
		handleResult(target, requestCode, permissions, grantResults);
	}

	/**
	 * A single non-granted result makes the whole request denied; for example results GRANTED,
	 * DENIED lead to invokeDenied. An empty results array leads to invokeGranted.
	 */
	private static void handleResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
		List<String> deniedPermissions = new ArrayList<>();

		// Iterate through results of permission grant
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				deniedPermissions.add(permissions[i]);
			}
		}
		if (deniedPermissions.size() > 0) {
			PermissionUtils.invokeDenied(target, requestCode);
		} else {
			PermissionUtils.invokeGranted(target, requestCode);
		}
	}

	private Activity getActivity(Object target) {
		if (target instanceof Fragment) {
			return ((Fragment) target).getActivity();
		} else if (target instanceof Activity) {
			return (Activity) target;
		} else {
			return null;
		}
	}
}
