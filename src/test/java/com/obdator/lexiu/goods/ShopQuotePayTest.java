/*
 * Drives a goods order end to end against the test server. A published order receives shop quotes
 * by push and by pull, a quote is paid either wholly by a coupon or through WeChat, and a paid
 * order is followed through delivery, receipt and rating. publishedOrder creates the user, address
 * and order by direct server calls, payScreen adds a quote and opens its pay screen, and quote and
 * order read back what the server stored. server.failNext names an endpoint whose next call is to
 * fail; the tests use it both to force error states and to show that no request was made. Started
 * screens and the static WXAPIFactory state are reset after each test.
 */
package com.obdator.lexiu.goods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.GoodsOrderStatus;
import com.obdator.lexiu.common.widget.OrderShopProcessView;
import com.obdator.lexiu.entity.response.AddressEntity;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.goods.entity.ShopOrderCreateEntity;
import com.obdator.lexiu.goods.entity.ShopOrderEntity;
import com.obdator.lexiu.goods.ui.activity.ShopDetailActivity;
import com.obdator.lexiu.goods.ui.activity.ShopOrderDetailActivity;
import com.obdator.lexiu.goods.ui.activity.ShopProductPayActvity;
import com.obdator.lexiu.goods.ui.activity.ShopResponseListActivity;
import com.obdator.lexiu.ui.ScreenTestBase;
import com.obdator.lexiu.ui.activity.MainActivity;
import com.obdator.lexiu.ui.activity.UserBagSelectActivity;
import com.obdator.lexiu.wxapi.WXPayEntryActivity;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdator.pulltorefresh.PtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A goods order's shop quotes, paying a quote, the order's detail with receipt and rating. */
public class ShopQuotePayTest extends ScreenTestBase {

    /**
     * Set by publishedOrder and read when checking the user's coupons, so publishedOrder must run
     * first in any test that uses it.
     */
    private String userId;

    @After
    public void destroyScreens() {
        // Each screen still alive is paused, stopped and destroyed in that lifecycle order;
        // WXAPIFactory is used statically, so its reset follows here, since a setPayAnswer(0) made
        // in one test would otherwise outlive it.
        for (ActivityController<?> c : controllers) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        WXAPIFactory.reset();
    }

    private static void waitText(Activity a, int id, String expected) throws Exception {
        // Polls until the text of view id in the screen's decor view equals expected; comparing
        // from expected keeps a null text from throwing while the screen is still loading.
        waitFor(() -> expected.equals(text(a.getWindow().getDecorView(), id)));
    }

    /** A published goods order (two 扳手, 50 yuan) of a new user near the shops S101-S103. */
    private String publishedOrder(String phone) throws Exception {
        userId = login(phone);
        // The saved address's id, not its text, is what the order refers to; the coordinates place
        // it where the shops that quote can reach.
        String addr = call("user/createAddr", AddressEntity.class, "addr", "红星路二段70号", "lat", 30.5728, "lng", 104.0668,
                "doorNum", "3栋", "linker", "张三", "linkTel", phone).getData().getCustAddrId();
        // goodsProperty is a JSON array with one line: item 11, quantity 2, one property. That
        // quantity is what the pay screen later shows as ×2, and mold 1 is passed again when the
        // order is read back.
        return call("user/saveShopOrder", ShopOrderCreateEntity.class, "mold", 1, "custAddrId", addr, "rmk", "", "goodsImg", "",
                "timeReq", "30", "goodsProperty", "[{\"goodsDirecId\":11,\"num\":2,\"property\":[{\"id\":1,\"value\":\"世达\"}]}]")
                .getData().getShopOrderId();
    }

    /** The order as the server holds it (user/getShopOrderDetail). */
    private static ShopOrderEntity order(String id) throws Exception {
        return call("user/getShopOrderDetail", ShopOrderEntity.class, "mold", 1, "shopOrderId", id).getData();
    }

    /** The id of the order's i-th quote. */
    private static String quote(String id, int i) throws Exception {
        // Reads the server store's own records by reflection: the order record's quotes list, then
        // the i-th quote's shopQuoId, so index 0 is the first quote stored for the order.
        Object q = ((List<?>) field(server.store.shopOrders.get(id), "quotes")).get(i);
        return (String) field(q, "shopQuoId");
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's exact class, so an inherited
        // field fails with NoSuchFieldException; setAccessible opens private ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The screen shows its error state and its pull has ended. */
    private static void assertFailed(Activity a) {
        // Child 1 of the multi-state view must be the visible error view with the error string,
        // and the state view back at translationY 0 is how the ended pull is checked.
        ViewGroup state = a.findViewById(R.id.multi_state_view);
        assertEquals(a.getString(R.string.state_error), ((TextView) state.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, state.getChildAt(1).getVisibility());
        assertEquals(0f, state.getTranslationY(), 0f);
    }

    /** The quote of shop S101 with goods fee 50 and delivery fee 5; the pay screen of it. */
    private ShopProductPayActvity payScreen(String id, String goodsFee) throws Exception {
        // goodsFee is passed through while delivery is always 5, so the totals checked later are
        // goodsFee + 5: 50 + 5 gives ¥55.0 and 3 + 5 gives ¥8.0.
        control("shop/quote", "shopOrderId", id, "shopUserId", "S101", "goodsFee", goodsFee, "tranFee", "5");
        ShopProductPayActvity pay = start(ShopProductPayActvity.class,
                new Intent().putExtra("shopQuoId", quote(id, 0)));
        // Waiting for the shop name makes sure the quote detail has loaded before any fee or
        // button is read.
        waitText(pay, R.id.txt_name, "蓉城五金店");
        return pay;
    }

    @Test
    public void quotesComeByPushAndPullAndOpenThePayScreen() throws Exception {
        String id = publishedOrder("13900160001");
        ShopResponseListActivity list = start(ShopResponseListActivity.class, new Intent().putExtra("shopOrderId", id));
        // Before any quote the description shows the waiting text; after quotes load it is
        // emptied, as checked after the second reload.
        waitText(list, R.id.txt_desc, "等待商家报价...");
        RecyclerView rows = list.findViewById(R.id.recycleview_order);

        // a shop quotes; the server's push "6" (有商家报价了) reloads the list
        control("shop/quote", "shopOrderId", id, "shopUserId", "S101", "tranFee", "5");
        // The push is delivered for this order id with no user action, so the test can only poll
        // until the reloaded list holds its single row.
        PushServiceFactory.deliverMessage(RuntimeEnvironment.getApplication(), id, "6");
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // a second one; a pull reloads
        control("shop/quote", "shopOrderId", id, "shopUserId", "S102", "goodsFee", "48", "tranFee", "8", "tranTime", "45");
        ((PtrFrameLayout) list.findViewById(R.id.layout_content)).autoRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("", text(list.getWindow().getDecorView(), R.id.txt_desc));
        // all are shown: reaching the last row asks for nothing again
        server.failNext.add("user/getShopQuoList");
        scroll(rows);
        assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());
        // The sleep gives any background request time to run; the idle then executes whatever it
        // posted back to the main thread.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.failNext.remove("user/getShopQuoList"));
        assertEquals(2, rows.getAdapter().getItemCount());
        // The first row is S101's quote, sent without a goodsFee yet shown as 50.0元, with a 5.0
        // delivery suffix and 30 minutes; the second row carries S102's 48 and 45 minutes.
        List<View> shown = rows(rows);
        assertEquals("蓉城五金店", text(shown.get(0), R.id.tv_workname));
        assertEquals("50.0元", text(shown.get(0), R.id.tv_money));
        assertEquals(" + 配送费5.0元", text(shown.get(0), R.id.tv_psf));
        assertEquals("约30分钟", text(shown.get(0), R.id.tv_time));
        assertTrue(text(shown.get(0), R.id.tv_jl).length() > 0);
        assertEquals("天府建材超市", text(shown.get(1), R.id.tv_workname));
        assertEquals("48.0元", text(shown.get(1), R.id.tv_money));
        assertEquals("约45分钟", text(shown.get(1), R.id.tv_time));
        // Clicking the second row must open the pay screen with that quote's own id, read from the
        // store at index 1.
        assertEquals(quote(id, 1),
                clickOpens(shown.get(1).findViewById(R.id.layout_item), ShopProductPayActvity.class).getStringExtra("shopQuoId"));
    }

    @Test
    public void quoteCoveredByACouponIsPaidAtOnce() throws Exception {
        String id = publishedOrder("13900160002");
        // The coupon is given before the pay screen opens, so the screen's first load already
        // counts one usable.
        control("coupon/give", "mob", "13900160002", "offerId", "O1");
        // A goods fee of 3 plus delivery 5 makes ¥8.0, less than the coupon, which is what drives
        // the zero total below.
        ShopProductPayActvity pay = payScreen(id, "3");
        waitText(pay, R.id.txt_discount, "1张可用");
        assertEquals("5.0元", text(pay.getWindow().getDecorView(), R.id.txt_deliver_fee));
        assertEquals("30分钟", text(pay.getWindow().getDecorView(), R.id.txt_time));
        assertEquals("¥8.0", text(pay.getWindow().getDecorView(), R.id.txt_total_fee));
        RecyclerView goods = pay.findViewById(R.id.recycler_view);
        assertEquals("扳手", text(rows(goods).get(0), R.id.txt_name));
        assertEquals("×2", text(rows(goods).get(0), R.id.txt_count));
        assertEquals("S101", clickOpens(pay.findViewById(R.id.layout_shop), ShopDetailActivity.class).getStringExtra("shopUserId"));

        // the coupon (10) picked in the user's bag of goods coupons
        pay.findViewById(R.id.txt_discount).performClick();
        // The pay screen asks the bag screen for a result with typeId 2; the test starts that
        // screen from the captured intent and hands its result back with receiveResult, as the
        // real return would.
        Intent pick = next(UserBagSelectActivity.class);
        assertEquals(2, pick.getIntExtra("typeId", 0));
        UserBagSelectActivity bag = start(UserBagSelectActivity.class, pick);
        RecyclerView coupons = bag.findViewById(R.id.recycleview);
        waitFor(() -> coupons.getAdapter().getItemCount() == 1);
        // Clicking the only coupon row sets the bag screen's result, read back through
        // getResultIntent.
        rows(coupons).get(0).findViewById(R.id.layout_item).performClick();
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, shadowOf(bag).getResultIntent());
        // The coupon shows its face value of 10, but the total stops at zero: 8 - 10 becomes 0.00,
        // not -2.
        assertEquals("-10.0元", text(pay.getWindow().getDecorView(), R.id.txt_discount));
        assertEquals("0.00", text(pay.getWindow().getDecorView(), R.id.txt_total_fee));

        // nothing left to pay ("2"): paid, then the orders tab of the main screen
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(R.id.action_order, next(MainActivity.class).getIntExtra("tabId", 0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The order reaches status 2, the same status the WeChat path reaches once paid. The
        // recorded discount is 8.0, the amount actually covered rather than the coupon's 10, and
        // the coupon is marked used in the store.
        assertEquals(2, order(id).getOrderStatus());
        assertEquals(8.0, order(id).getDicountFee(), 0.001);
        assertEquals(true, server.store.coupons(userId).get(0).get("used"));
    }

    @Test
    public void unpaidWeChatAnswerLeavesTheOrderUnpaidThenPaid() throws Exception {
        String id = publishedOrder("13900160003");
        ShopProductPayActvity pay = payScreen(id, "50");
        waitText(pay, R.id.txt_discount, "暂无可用");
        // No coupon was given, so the total is the full 50 + 5 = 55.
        assertEquals("¥55.0", text(pay.getWindow().getDecorView(), R.id.txt_total_fee));

        // WeChat answers unpaid (the stand-in's default): the shop is chosen, the order stays unpaid
        pay.findViewById(R.id.btn_pay).performClick();
        // The intent the app sent is started as the answer screen; with no pay answer set, it
        // shows the cancel toast.
        start(WXPayEntryActivity.class, next(WXPayEntryActivity.class));
        waitFor(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // The prepay id in the app's request is prepay- followed by the order id, the same form
        // the delivery test notifies directly.
        assertEquals("prepay-" + id, ((PayReq) WXAPIFactory.lastRequest).prepayId);
        // Even unpaid, the pay attempt fixes the chosen shop S101 on the order while its status
        // stays 1.
        assertEquals(1, order(id).getOrderStatus());
        assertEquals("S101", order(id).getShopUserId());

        // paid this time: the pay notifier tells the server
        WXAPIFactory.setPayAnswer(0);
        pay.findViewById(R.id.btn_pay).performClick();
        Intent answer = next(WXPayEntryActivity.class);
        // The notify for the new prepay id is sent before the answer screen starts, so the server
        // already holds the order as paid when that screen acts on the answer.
        control("pay/notify", "prepayid", ((PayReq) WXAPIFactory.lastRequest).prepayId);
        start(WXPayEntryActivity.class, answer);
        assertEquals(R.id.action_order, next(MainActivity.class).getIntExtra("tabId", 0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, order(id).getOrderStatus());
        // The real fee is the whole 50 goods fee plus 5 delivery, with no discount.
        assertEquals(55.0, order(id).getRealFee(), 0.001);
    }

    @Test
    public void failedReloadsShowTheErrorState() throws Exception {
        String id = publishedOrder("13900160005");
        ShopProductPayActvity pay = payScreen(id, "50");
        // The next quote-detail call is made to fail and the reload is started from the pull
        // layout itself; the busy toast must show and the screen must land in its error state.
        server.failNext.add("user/getShopQuoDetail");
        ((PtrFrameLayout) pay.findViewById(R.id.refresh_layout)).autoRefresh();
        toast("服务器繁忙");
        assertFailed(pay);

        ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, new Intent().putExtra("shopOrderId", id));
        // A fresh detail screen first loads with the description of status 0.
        waitText(detail, R.id.txt_status, GoodsOrderStatus.getDesc(0));
        // Clearing toasts makes the next busy toast a new one, so the earlier toast from the pay
        // screen cannot satisfy the second check.
        ShadowToast.reset();
        server.failNext.add("user/getShopOrderDetail");
        ((PtrFrameLayout) detail.findViewById(R.id.refresh_layout)).autoRefresh();
        toast("服务器繁忙");
        assertFailed(detail);
    }

    @Test
    public void deliveredOrderIsReceivedThenRated() throws Exception {
        String id = publishedOrder("13900160004");
        control("shop/quote", "shopOrderId", id, "shopUserId", "S101", "tranFee", "5");
        // The quote is paid by a direct call with no discount, then notified with the prepay id
        // the server forms for this order, bypassing the pay screen.
        call("user/shopOrderPay", OrderPayEntity.class,
                "shopQuoId", quote(id, 0), "discountId", "");
        control("pay/notify", "prepayid", "prepay-" + id);
        ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, new Intent().putExtra("shopOrderId", id));
        waitText(detail, R.id.txt_status, "已支付，选定商家");
        // A paid order with its shop chosen has no next-step button yet.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_next).getVisibility());

        // the shop starts delivery; its push "7" reloads the screen
        control("shop/send", "shopOrderId", id);
        PushServiceFactory.deliverMessage(RuntimeEnvironment.getApplication(), id, "7");
        waitText(detail, R.id.txt_status, "派送中，商家已发货");
        View root = detail.getWindow().getDecorView();
        // Delivery puts the progress view at step 3 and the button on confirming receipt; the
        // totals, 55.0 with 5.0 of delivery, match the list test, where a quote sent without
        // goodsFee shows 50.
        assertEquals(3, ((OrderShopProcessView) detail.findViewById(R.id.process)).getmProgress());
        assertEquals("确认收货", text(root, R.id.txt_next));
        assertEquals("¥55.0", text(root, R.id.txt_totalFee));
        assertEquals("¥5.0", text(root, R.id.txt_tranFee));
        assertEquals("商家名称：蓉城五金店", text(root, R.id.txt_name));
        assertEquals("商家地址：成都市锦江区红星路二段88号", text(root, R.id.txt_address));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("S101", clickOpens(detail.findViewById(R.id.layout_shop), ShopDetailActivity.class).getStringExtra("shopUserId"));
        // CALL_PHONE is granted first; the call icon then starts a tel: intent for the shop's
        // number, read from the application's started activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.iv_call).performClick();
        assertEquals("tel:02884561001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Confirming receipt moves the server's status to 4 and turns the button into the rating
        // action.
        detail.findViewById(R.id.txt_next).performClick();
        waitText(detail, R.id.txt_status, "已签收，未评价");
        assertEquals(4, order(id).getOrderStatus());
        assertEquals("立即评价", text(root, R.id.txt_next));

        // rated: level 一般 (3 stars) and a text
        detail.findViewById(R.id.txt_next).performClick();
        // The rating dialog is a DialogFragment added by a transaction; idling runs that commit so
        // findFragmentByTag can return it.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("RatingDialog")).getView();
        // Picking rb_2 is what the stored comment records as score 3.0 with commentType 2.
        dialog.findViewById(R.id.rb_2).performClick();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("送得有点慢");
        dialog.findViewById(R.id.txt_submit).performClick();
        waitText(detail, R.id.txt_status, "已评价，订单关闭");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // After rating, the order is closed and the next-step area is hidden again.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_next).getVisibility());
        Map<String, Object> comment = server.store.comments.get(0);
        assertEquals(id, comment.get("orderId"));
        assertEquals("送得有点慢", comment.get("commentContext"));
        assertEquals(2, comment.get("commentType"));
        assertEquals(3.0, ((Number) comment.get("commentScore")).doubleValue(), 0.001);
    }
}
