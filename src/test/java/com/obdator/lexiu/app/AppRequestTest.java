/*
 * Checks App.request and App.requestList against the stub server: an SMS login whose token later
 * calls carry, a wrong code answered with the server's message, a stale token flagged as invalid,
 * and a list module parsed into typed entries. Unlike the base class, the private call() returns
 * the response whether or not it succeeded, so failures can be asserted.
 */
package com.obdator.lexiu.app;

import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.LoginEntity;
import com.obdator.lexiu.entity.response.PriceListEntity;
import com.obdator.lexiu.entity.response.Response;

import org.junit.Test;

import java.util.concurrent.Callable;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppRequestTest extends AppTestBase {

    private static final String PHONE = "13800000001";

    /** One call through App.request/requestList; returns what reached the main thread. */
    private Response call(String module, CommonRequest request, Class<? extends BaseEntity> cls, boolean list) throws Exception {
        // The same one-slot pattern as the base class, with anonymous Action1 classes. A Throwable
        // passed to err fails the test.
        final Object[] result = new Object[1];
        Action1<Object> ok = new Action1<Object>() {
            @Override
            public void call(Object o) {
                result[0] = o;
            }
        };
        Action1<Throwable> err = new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                result[0] = e;
            }
        };
        // list selects requestList, whose answer is a BaseListResponse. Both paths deliver through
        // the same two callbacks.
        if (list) {
            App.getInstance().requestList(0, module, request, cls, ok, err);
        } else {
            App.getInstance().request(0, module, request, cls, ok, err);
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        if (result[0] instanceof Throwable) {
            throw new AssertionError((Throwable) result[0]);
        }
        // No success check here; callers cast further to the concrete response type they asked
        // for.
        return (Response) result[0];
    }

    private Response loginWith(String code) throws Exception {
        // Unlike AppTestBase.login, regId is the app's own value. The verify code is a parameter
        // so a test can send a wrong one.
        return call(RequestModuleEnum.SYS_LOGIN_ACTION.getModuleName(), CommonRequest.create().addParam("mob", PHONE)
                .addParam("regId", App.getInstance().getRegId()).addParam("type", "2").addParam("verifyCode", code), LoginEntity.class, false);
    }

    private String smsCode() throws Exception {
        assertTrue(call(RequestModuleEnum.SYS_GET_SMS_CODE.getModuleName(), CommonRequest.create().addParam("mob", PHONE),
                BaseEntity.class, false).isSuccessed());
        // Read after the success check, so the server has stored the code for PHONE by now.
        return server.store.sms.get(PHONE);
    }

    @Test
    public void smsLoginKeepsTokenThatLaterCallsCarry() throws Exception {
        BaseResponse<LoginEntity> response = (BaseResponse<LoginEntity>) loginWith(smsCode());
        assertTrue(response.isSuccessed());
        // The token is installed by hand, so isLoggedIn below depends on setToken, not on the
        // login call itself.
        App.getInstance().setToken(response.getData().getTokenId());
        App.getInstance().setPhone(PHONE);
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals(PHONE, App.getInstance().getUserPhone());
        // user/logout checks the token, which App adds to the call
        assertTrue(call(RequestModuleEnum.SYS_LOGOUT_ACTION.getModuleName(), CommonRequest.create(), BaseEntity.class, false).isSuccessed());
    }

    @Test
    public void wrongCodeIsRefusedWithServerMessage() throws Exception {
        // Appending a digit makes the code wrong whatever it was.
        Response response = loginWith(smsCode() + "1");
        assertFalse(response.isSuccessed());
        // The exact text the server sent must reach response.message unchanged.
        assertEquals("验证码错误", response.message);
    }

    @Test
    public void staleTokenGetsMinusNine() throws Exception {
        App.getInstance().setToken("stale");
        Response response = call(RequestModuleEnum.SYS_LOGOUT_ACTION.getModuleName(), CommonRequest.create(), BaseEntity.class, false);
        assertTrue(response.isTokenInValid());
    }

    @Test
    public void listModuleParsesIntoBaseListResponse() throws Exception {
        // The list form gives data as a List. Each entry is a worker type that holds its own price
        // list.
        BaseListResponse<PriceListEntity> response = (BaseListResponse<PriceListEntity>) call(
                RequestModuleEnum.USER_PRICE_LIST.getModuleName(), CommonRequest.create(), PriceListEntity.class, true);
        assertTrue(response.isSuccessed());
        assertEquals("电工", response.getData().get(0).getWorkerTypeName());
        assertEquals("普通电工", response.getData().get(0).getPriceList().get(0).getPriceName());
    }
}
