// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which only reaches the WeChat app:
// gives the IWXAPI. In place of the WeChat app and its user, each request is answered at once by
// starting the app's entry activity with the answer in the intent extras, as WeChat does:
// a sign-in is approved (SendAuth.Resp with an auth code) and a share succeeds, both to
// <package>.wxapi.WXEntryActivity; a payment is answered unpaid (errCode -2) to
// <package>.wxapi.WXPayEntryActivity unless a test's own call to setPayAnswer says otherwise.
// Tests read the last request from lastRequest; reset() restores the defaults.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final String DEFAULT_AUTH_CODE = "stubuser1";

    /** The last request the app sent to WeChat. */
    public static volatile BaseReq lastRequest;
    private static volatile int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static volatile String authCode = DEFAULT_AUTH_CODE;

    /** Tests only: the errCode that pay requests are answered with (0 paid, -2 the default, unpaid). */
    public static void setPayAnswer(int errCode) {
        payAnswer = errCode;
    }

    /** Tests only: the auth code of the WeChat user who approves sign-in (one code per WeChat user). */
    public static void setAuthCode(String code) {
        authCode = code;
    }

    /** Tests only: unpaid answers, the default WeChat user, no last request. */
    public static void reset() {
        lastRequest = null;
        payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
        authCode = DEFAULT_AUTH_CODE;
    }

    /**
     * Ignores appId and checkSignature and makes a new handle on each call, while the SDK ties its
     * handle to the given app ID.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StubWXAPI(context.getApplicationContext());
    }

    private static class StubWXAPI implements IWXAPI {
        private final Context context;

        StubWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Always true without contacting WeChat, unlike the SDK, which registers the app ID
            // with the WeChat app.
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true, even where the SDK would report WeChat as not installed.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // No checkArgs runs here, unlike the SDK, which gives false for a request with invalid
            // arguments; any request other than pay, sign-in or share also gives false.
            lastRequest = req;
            BaseResp resp;
            String entry = ".wxapi.WXEntryActivity";
            if (req instanceof PayReq) {
                resp = new PayResp();
                resp.errCode = payAnswer;
                entry = ".wxapi.WXPayEntryActivity";
            } else if (req instanceof SendAuth.Req) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = authCode;
                auth.state = ((SendAuth.Req) req).state;
                resp = auth;
            } else if (req instanceof SendMessageToWX.Req) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            context.startActivity(new Intent().setClassName(context, context.getPackageName() + entry)
                    .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            BaseResp resp;
            // Only answers reach the handler; the SDK also passes requests coming from WeChat to
            // onReq.
            switch (intent.getIntExtra("_wxapi_command_type", 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp();
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(intent.getExtras());
            handler.onResp(resp);
            return true;
        }
    }
}
