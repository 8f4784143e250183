/*
 * Helpers for placing a call and for checking the platform version.
 */
package com.obdator.lexiu.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class DeviceUtils {

    /**
     * Calls the number straight away; the caller holds the CALL_PHONE permission.
     */
    public static void dialPhone(Activity activity, String phone) {
        // ACTION_CALL places the call without showing the dialer. Without the permission,
        // startActivity throws a SecurityException.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    public static boolean isMarshmallowOrLater() {
        // True from API 23, where dangerous permissions such as CALL_PHONE are asked at run time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
