// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push): a pass-through message the push
// host hands to the app's AliyunMessageIntentService.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private String title;
    private String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
