/*
 * Wraps the Alibaba cloud push SDK. init sets up the SDK, registers the device with the app key
 * and secret, and adds Xiaomi and Huawei auxiliary push channels; the registration result arrives
 * later in a callback and is only logged. bindAccount and unbindAccount link the device's push
 * identity to an app account or remove that link, and they rely on init having run first.
 */
package com.obdator.lexiu.common.push;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.obdator.lexiu.common.util.LogUtil;

public class PushManager {
	public static void init(Context appContext, String appKey, String appSecret, String xiaomiID, String xiaomiKey) {
		PushServiceFactory.init(appContext);

		final CloudPushService pushService = PushServiceFactory.getCloudPushService();
		pushService.register(appContext, appKey, appSecret, new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				LogUtil.debug("init cloudchannel success");
				LogUtil.debug("devideId:" + pushService.getDeviceId());
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				LogUtil.debug("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
			}
		});
		MiPushRegister.register(appContext, xiaomiID, xiaomiKey); // 初始化小米辅助推送
		HuaWeiRegister.register(appContext); // 接入华为辅助推送
	}

	public static void bindAccount(String account, CommonCallback callback) {
		// An empty or null account returns at once without calling the callback, so the caller
		// gets neither success nor failure.
		if (TextUtils.isEmpty(account))
			return;
		PushServiceFactory.getCloudPushService().bindAccount(account, callback);
	}

	public static void unbindAccount(CommonCallback callback) {
		PushServiceFactory.getCloudPushService().unbindAccount(callback);
	}
}
