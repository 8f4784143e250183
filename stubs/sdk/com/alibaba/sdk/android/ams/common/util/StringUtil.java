// Stand-in for the Aliyun SDK's string helper (com.alibaba.sdk.android.ams.common.util).
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
