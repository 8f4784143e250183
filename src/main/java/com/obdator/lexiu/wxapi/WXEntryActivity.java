/*
 * Handles the callback intent from WeChat: onCreate hands the intent to a freshly created WeChat
 * API object, which calls onReq or onResp on this activity, and then the activity finishes at once
 * so nothing is shown. Only sign-in responses are forwarded, as a WXLoginEvent on the app bus;
 * every other response is dropped.
 */
package com.obdator.lexiu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.WXLoginEvent;
import com.obdator.lexiu.sdk.wechat.PayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with the answer to a sign-in or share request; a sign-in answer is posted as
 * a WXLoginEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, PayManager.APP_ID, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Carries both the error code and the authorization code, so receivers can check
            // errCode before using the code.
            BusProvider.get().post(new WXLoginEvent(resp.errCode, ((SendAuth.Resp) resp).code));
        }
    }
}
