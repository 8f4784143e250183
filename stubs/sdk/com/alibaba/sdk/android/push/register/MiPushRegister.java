// Stand-in for the Aliyun push SDK's Xiaomi auxiliary channel (com.alibaba.sdk.android.push.register):
// there is no Xiaomi push here, so registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String xiaomiId, String xiaomiKey) {
    }
}
