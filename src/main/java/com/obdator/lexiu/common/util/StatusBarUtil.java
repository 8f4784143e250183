/*
 * Sets the window's status bar colour from a colour resource.
 */
package com.obdator.lexiu.common.util;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.obdator.lexiu.R;

/**
 * Colours the status bar (API 21 and up; older systems keep theirs).
 */
public class StatusBarUtil {

    public static void apply(Activity activity) {
        // The app's primary colour is the default.
        setStatusBarColor(activity, R.color.colorPrimary);
    }

    public static void setStatusBarColor(Activity activity, @ColorRes int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only with this flag set.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // ContextCompat.getColor turns the resource id into a colour value.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
