// Stand-in for the Aliyun push SDK's Huawei auxiliary channel (com.alibaba.sdk.android.push.register):
// there is no Huawei push here, so registering does nothing and reports false.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {
    public static boolean register(Context context) {
        return false;
    }
}
