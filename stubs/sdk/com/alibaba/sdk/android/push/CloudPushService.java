// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): the push channel of this device,
// with the calls the app makes. PushServiceFactory gives the one instance.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, String appKey, String appSecret, CommonCallback callback);

    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
