/*
 * Defines order status codes as strings and provides two static helpers. One helper takes a
 * non-empty title and code, passes the nid to the app's message manager and then posts an
 * OrderEvent on the bus. The other maps a status code to a user-facing message.
 */
package com.obdator.lexiu.receiver;

import android.text.TextUtils;

import com.obdator.lexiu.app.App;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.OrderEvent;

public class OrderStatusUtil {

    public static final String STATUS_CODE_1 = "1";//1-接单

    /**
     * getStatusMessage does not use codes 2 to 5 or 8 to 12, so it returns an empty message for
     * them.
     */
    public static final String STATUS_CODE_2 = "2";
    public static final String STATUS_CODE_3 = "3";
    public static final String STATUS_CODE_4 = "4";
    public static final String STATUS_CODE_5 = "5";
    public static final String STATUS_CODE_6 = "6";
    public static final String STATUS_CODE_7 = "7";
    public static final String STATUS_CODE_8 = "8";
    public static final String STATUS_CODE_9 = "9";
    public static final String STATUS_CODE_10 = "10";
    public static final String STATUS_CODE_11 = "11";
    public static final String STATUS_CODE_12 = "12";

    public static void publishOrderEvent(String title, String code, String nid) {
        // If either the title or the code is null or empty, the whole call does nothing, and the
        // message manager is not called either.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(code)) {
            App.getInstance().getMessageManager().handleMessage(nid);
            OrderEvent orderEvent = new OrderEvent(code, title);
            BusProvider.get().post(orderEvent);
        }

    }

    /**
     * Only codes 1, 6 and 7 produce a message; any other code returns the empty string. A null
     * code throws NullPointerException, because a Java switch on a String calls hashCode on it.
     */
    public static String getStatusMessage(String code) {
        String message = "";
        switch (code) {
            case STATUS_CODE_1: {
                message = "您好,技工接单了！";
                break;
            }
            case STATUS_CODE_6: {
                message = "您好,有商家报价了！";
                break;
            }
            case STATUS_CODE_7: {
                message = "您好，商家开始配送了！";
                break;
            }
        }
        return message;
    }
}
