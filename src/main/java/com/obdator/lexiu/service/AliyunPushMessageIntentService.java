/*
 * Receives callbacks from the Aliyun push SDK, but only custom messages do any work. Each message
 * is forwarded to OrderStatusUtil.publishOrderEvent, which notifies the message manager and posts
 * an OrderEvent on the bus. Notifications and their opened, clicked, removed and in-app callbacks
 * are only logged, so a push notification triggers no app logic unless code is added to those
 * methods.
 */
package com.obdator.lexiu.service;

import android.content.Context;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.obdator.lexiu.common.util.LogUtil;
import com.obdator.lexiu.receiver.OrderStatusUtil;

import java.util.Map;

public class AliyunPushMessageIntentService extends AliyunMessageIntentService {

    private static final String TAG = "AliyunPushMessageIntentService";

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // extraMap is neither logged nor used, so any extra fields in a notification are dropped
        // here.
        LogUtil.info("receiver", "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {

        LogUtil.info("receiver", "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
        // An order message: the title is the order id, the content its status code (OrderStatusUtil)
        OrderStatusUtil.publishOrderEvent(cPushMessage.getTitle(), cPushMessage.getContent(), null);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtil.info("receiver", "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogUtil.info("receiver", "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LogUtil.info("receiver", "onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogUtil.info("receiver", "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }
}
