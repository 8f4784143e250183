/*
 * Shows messages through a single reused Toast, so a new message replaces the text of the current
 * one instead of queueing another toast.
 */
package com.obdator.lexiu.utils;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.obdator.lexiu.app.App;

public class ToastUtils {
    private static Toast toast;

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }


    public static void showToastRes(@StringRes int res) {
        showToast(ResourceUtils.getString(res));
    }


    public static void showToast(final String text, final int timeToast) {
        if (toast == null) {
            // The duration is fixed when the toast is first created; later calls change only the
            // text.
            toast = Toast.makeText(App.getInstance(), text, timeToast);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
