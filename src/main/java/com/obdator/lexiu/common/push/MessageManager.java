/*
 * Cancels the system notification whose id a push message carries, once the app has taken the
 * message in.
 */
package com.obdator.lexiu.common.push;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Drops the system notification of a push message once the app has taken the message in.
 */
public class MessageManager {

    private NotificationManager notificationManager;

    public MessageManager(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void handleMessage(String notificationId) {
        // Only an all-digit id is used; a null, empty or other id does nothing. A digit string too
        // large for an int still makes parseInt throw.
        if (!TextUtils.isEmpty(notificationId) && TextUtils.isDigitsOnly(notificationId)) {
            notificationManager.cancel(Integer.parseInt(notificationId));
        }
    }
}
