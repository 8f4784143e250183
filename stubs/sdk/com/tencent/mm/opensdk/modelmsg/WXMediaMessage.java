// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which only reaches the WeChat app:
// the message of a share.
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {

    /**
     * Empty here, while the SDK's media objects must implement type, serialize and checkArgs.
     */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
