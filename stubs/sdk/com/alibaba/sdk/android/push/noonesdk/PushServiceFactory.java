// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push.noonesdk): gives the push service.
// Registering answers with a device id made on this device. In place of the push host, a run or a
// test calls deliverMessage(context, title, content), which hands the message to the app's push
// service (the manifest's service for action com.alibaba.sdk.android.push.RECEIVE) as the host would.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.UUID;

public class PushServiceFactory {

    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new StubCloudPushService();
        }
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    /** Delivers a pass-through message to the app's push service, as the push host does. */
    public static void deliverMessage(Context context, String title, String content) {
        Intent intent = new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                AliyunMessageIntentService service = (AliyunMessageIntentService) Class.forName(info.serviceInfo.name).newInstance();
                service.handleMessage(context, new CPushMessage(title, content));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("push service " + info.serviceInfo.name, e);
            }
        }
    }

    private static class StubCloudPushService implements CloudPushService {
        private String deviceId;

        @Override
        public void register(Context context, String appKey, String appSecret, CommonCallback callback) {
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            if (callback != null) {
                callback.onSuccess(deviceId);
            }
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        /**
         * Succeeds at once with the account as the response and binds nothing, while the SDK's
         * call binds the account on the push server.
         */
        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (callback != null) {
                callback.onSuccess(account);
            }
        }

        /**
         * Succeeds at once with an empty response and unbinds nothing, while the SDK's call
         * unbinds the account on the push server.
         */
        @Override
        public void unbindAccount(CommonCallback callback) {
            if (callback != null) {
                callback.onSuccess("");
            }
        }
    }
}
