// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): the base of the app's push service.
// The push host (here PushServiceFactory.deliverMessage) hands each message to onMessage.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService {

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                                        int openType, String openActivity, String openUrl);

    /** Called by the push host: the service runs with the application as its context. */
    public final void handleMessage(Context context, CPushMessage message) {
        if (getBaseContext() == null) {
            attachBaseContext(context.getApplicationContext());
        }
        onMessage(context, message);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        handleMessage(this, new CPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content")));
    }
}
