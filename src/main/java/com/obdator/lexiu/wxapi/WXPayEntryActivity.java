/*
 * onCreate lets a new WeChat API object pass the incoming intent to onReq or onResp, then finishes
 * at once so the activity is never shown. Only PayResp results are forwarded, as a PayEvent on the
 * app bus.
 */
package com.obdator.lexiu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.PayEvent;
import com.obdator.lexiu.sdk.wechat.PayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by WeChat with the answer to a pay request, which is posted as a PayEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        if (resp instanceof PayResp) {
            // Only errCode is forwarded, so receivers judge the payment outcome from it alone.
            BusProvider.get().post(new PayEvent(resp.errCode));
        }
    }
}
