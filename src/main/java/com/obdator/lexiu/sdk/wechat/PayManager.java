/*
 * init must run first. It keeps the activity and creates and registers the IWXAPI that pay,
 * requestWeixinLogin and share all use. pay copies the server's prepay fields into a PayReq
 * unchanged. Login asks for the snsapi_userinfo scope, and share sends a webpage message. The
 * outcomes arrive asynchronously, not as these methods' return values.
 */
package com.obdator.lexiu.sdk.wechat;

import android.app.Activity;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in, pay and share. WeChat answers through wxapi.WXEntryActivity (WXLoginEvent) and
 * wxapi.WXPayEntryActivity (PayEvent); a false return means no request reached WeChat.
 */
public class PayManager {

    /** The app's WeChat app id (placeholder). */
    public static final String APP_ID = "wx00000000000000";
    private static final String SHARE_URL = "https://mobile.app.example/";

    private Activity activity;
    private IWXAPI api;

    public void init(Activity activity) {
        this.activity = activity;
        // The activity also serves later as the source of the package name and share strings.
        api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public boolean pay(OrderPayEntity entity) {
        // A null order or a missing WeChat app stops before any request is built.
        if (entity == null || !api.isWXAppInstalled()) {
            return false;
        }
        PayReq req = new PayReq();
        req.appId = entity.getAppid();
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepayid();
        req.packageValue = entity.getPackageValue();
        req.nonceStr = entity.getNoncestr();
        req.timeStamp = entity.getTimestamp();
        // The signature comes from the server entity as is. Nothing here computes or checks it.
        req.sign = entity.getSign();
        return api.sendReq(req);
    }

    public boolean requestWeixinLogin() {
        if (!api.isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes the state back in the auth response. Here it is the app's package name.
        req.state = activity.getPackageName();
        return api.sendReq(req);
    }

    /**
     * Shares the app's page: 0 to a friend, 1 to moments.
     */
    public void share(int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = SHARE_URL;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = activity.getString(R.string.app_name);
        message.description = activity.getString(R.string.wx_share_description);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp suffix keeps transaction strings distinct between shares.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Any scene other than 1 goes to a friend chat, not just 0.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Unlike pay and login, there is no install check here and the send result is discarded.
        api.sendReq(req);
    }
}
