/*
 * Drives the repair-order screens after payment against the test server, with one logged-in user
 * for every test. Orders are set up by control requests (pay notices, worker actions). The app is
 * moved on by pushing the codes the backend sends, which also reach this class as OrderEvents
 * through the subscription made in login. nextScreen follows whatever screen the app starts, and
 * idle advances the main looper for timers, polls and dialogs. destroyScreens tears down every
 * screen left open and returns worker W1 to one position, so each test begins alike.
 */
package com.obdator.lexiu.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;
import com.obdator.lexiu.base.AppActivityStack;
import com.obdator.lexiu.entity.event.OrderEvent;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.stubserver.RepairOrderModules;
import com.obdator.lexiu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A repair order after payment (wait, change worker, track, cancel, pay the bill, rate), pushes. */
public class OrderAfterPayTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test, so this list only holds events from the running
     * test.
     */
    private final List<OrderEvent> events = new ArrayList<>();

    @Before
    public void login() throws Exception {
        login("13700000011");
        EventBus.getDefault().register(this);
    }

    @After
    public void destroyScreens() throws Exception {
        for (ActivityController<?> c : controllers) {
            // Screens the app has already destroyed are skipped; the rest are paused, stopped and
            // destroyed in that order.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
        WXAPIFactory.reset();
        // acceptedOrderMovesWaitingOnToTracking moves W1, so W1 is put back at this fixed point
        // after every test.
        control("worker/move?workerUserId=W1&lat=30.575&lng=104.069");
    }

    @Subscribe
    public void onOrderEvent(OrderEvent event) {
        events.add(event);
    }

    /** An order for worker W1 at the user's place, unpaid (status 0). */
    private String unpaidOrder() throws Exception {
        // The description and the two photo urls are what unpaidOrderShowsItsPhotosAndIsPaid reads
        // back.
        BaseResponse<?> r = call("user/ceatePreOrder", CommonRequest.create().addParam("workerUserId", "W1").addParam("addr", "春熙路8号")
                .addParam("lat", 30.5728).addParam("lng", 104.0668).addParam("desc", "插座没电").addParam("photoUrls", "a.jpg,b.jpg"), OrderEntity.class);
        return ((OrderEntity) r.getData()).getOrderId();
    }

    /** Paid (status 1) secondsAgo ago, as the WeChat notifier reports it; then the worker's actions. */
    private String order(int secondsAgo, String... worker) throws Exception {
        String id = unpaidOrder();
        // ago dates the payment secondsAgo in the past, which
        // countdownEndOffersRecommendedWorkersAndTheChangeIsKept uses to end the waiting countdown
        // quickly.
        control("pay/notify?orderId=" + id + "&ago=" + secondsAgo);
        // An action that already has a query is joined with &: "start?ago=5400" becomes
        // worker/start?ago=5400&orderId=<id>, while "accept" becomes worker/accept?orderId=<id>.
        for (String action : worker) control("worker/" + action + (action.contains("?") ? "&" : "?") + "orderId=" + id);
        return id;
    }

    private RepairOrderModules.Order stored(String id) {
        // Reads the server's order record directly, without going through the app.
        return server.store.orders.get(id);
    }

    private <T extends Activity> T start(Class<T> cls, String orderId) {
        // A null orderId needs the (String) cast at the call site, or the call would be ambiguous
        // with the Intent overload.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("orderId", orderId));
    }

    /** Waits for the next screen the app opens, and opens it. */
    private <T extends Activity> T nextScreen(Class<T> expected) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent queued, so the wait consumes nothing and the next line takes that
        // same intent.
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    private static void idle(int seconds) {
        // Runs main-looper tasks due within the given seconds; idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void waitText(Activity screen, int id, String expected) throws Exception {
        waitFor(() -> expected.equals(text(screen, id)));
    }

    private static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The backend's order push (title the order id, content the status code) through the push stand-in. */
    private static void push(String orderId, String code) {
        PushServiceFactory.deliverMessage(RuntimeEnvironment.getApplication(), orderId, code);
    }

    /** Pays through WeChat answering "paid", with the notifier telling the server. */
    private void payInWeChat(Activity screen) throws Exception {
        // The answer is set before the tap. The server then learns of the payment, with the prepay
        // id of the app's last PayReq, before the entry screen opens. So the order is already paid
        // when that screen reports back.
        WXAPIFactory.setPayAnswer(0);
        screen.findViewById(R.id.txt_pay).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        control("pay/notify?prepayid=" + ((PayReq) WXAPIFactory.lastRequest).prepayId);
        nextScreen(WXPayEntryActivity.class);
    }

    @Test
    public void pushedCodesBecomeOrderEvents() {
        // Codes 1 to 5 map to accept, start, end, crash pay and manual cancel. There is no wait
        // between push and the checks, so each push has posted its event before it returns.
        push("R77", "1");
        push("R77", "2");
        push("R77", "3");
        push("R77", "4");
        push("R77", "5");
        assertEquals(5, events.size());
        for (OrderEvent e : events) assertEquals("R77", e.id);
        assertTrue(events.get(0).isAcceppt());
        assertTrue(events.get(1).isStart());
        assertTrue(events.get(2).isEnd());
        assertTrue(events.get(3).isCrashPay());
        assertTrue(events.get(4).isManualCancel());
    }

    @Test
    public void acceptedOrderMovesWaitingOnToTracking() throws Exception {
        String id = order(0);
        OrderWaitingActivity waiting = start(OrderWaitingActivity.class, id);
        waitText(waiting, R.id.txt_name, "张师傅");
        assertEquals("120次", text(waiting, R.id.txt_service_num));

        control("worker/accept?orderId=" + id);
        // The server already counts the order accepted; the push is what moves the app off the
        // waiting screen.
        push(id, "1");
        OrderAcceptActivity accept = nextScreen(OrderAcceptActivity.class);
        assertTrue(waiting.isFinishing());
        waitFor(() -> text(accept, R.id.txt_work_distance).length() > 0);
        BaiduMap map = ((MapView) accept.findViewById(R.id.mTexturemap)).getMap();
        // Lets posted map work run before the overlays are counted.
        idle(0);
        assertEquals("等待技工上门", text(accept, R.id.txt_title));
        assertEquals(View.VISIBLE, accept.findViewById(R.id.txt_cancel).getVisibility());
        assertTrue(map.getOverlays().size() >= 2); // the worker's marker and the biking route
        String far = text(accept, R.id.txt_work_distance);

        // the worker rides closer; the next poll (5 s) moves the marker
        control("worker/move?workerUserId=W1&lat=30.5729&lng=104.0669");
        idle(5);
        // The distance text changing shows the poll ran; the last Marker among the overlays is
        // then taken, and none would fail with an exception.
        waitFor(() -> !far.equals(text(accept, R.id.txt_work_distance)));
        Marker marker = null;
        for (Overlay o : map.getOverlays()) if (o instanceof Marker) marker = (Marker) o;
        assertEquals(30.5729, marker.getPosition().latitude, 1e-6);
    }

    @Test
    public void countdownEndOffersRecommendedWorkersAndTheChangeIsKept() throws Exception {
        // paid almost ORDER_WAIT_MILLIS ago: the countdown ends within two seconds
        String id = order(298);
        OrderWaitingActivity waiting = start(OrderWaitingActivity.class, id);
        waitFor(() -> waiting.getSupportFragmentManager().findFragmentByTag("WorkerListDialog") != null);
        DialogFragment dialog = (DialogFragment) waiting.getSupportFragmentManager().findFragmentByTag("WorkerListDialog");
        RadioGroup workers = (RadioGroup) dialog.getView().findViewById(R.id.rg_workers);
        assertEquals(2, workers.getChildCount()); // the other electricians nearby: W2, W3
        // Worker rows carry their worker id as view tag, so W3's row is found without knowing its
        // position.
        View w3 = workers.findViewWithTag("W3");
        w3.performClick();
        dialog.getView().findViewById(R.id.txt_submit).performClick();
        waitText(waiting, R.id.txt_name, "王师傅");
        assertEquals("W3", stored(id).workerUserId);
        idle(0);
        // Dismissal goes through a fragment transaction, so the dialog is gone only after idle(0)
        // runs it.
        assertTrue(waiting.getSupportFragmentManager().findFragmentByTag("WorkerListDialog") == null);
    }

    @Test
    public void startedRepairShowsRunningFeeAndTheEndOpensTheBill() throws Exception {
        // start?ago=5400 puts the start 5400 seconds back, so the running clock reads 01:30 after
        // one idled second.
        String id = order(0, "accept", "start?ago=5400");
        OrderAcceptActivity accept = start(OrderAcceptActivity.class, id);
        waitFor(() -> "维修中".equals(text(accept, R.id.txt_title)));
        idle(1);
        assertTrue(text(accept, R.id.txt_real_time).startsWith("01:30:"));
        assertEquals("90.00元", text(accept, R.id.txt_real_fee));  // 1.5 h at 60 an hour
        assertEquals("95.00元", text(accept, R.id.txt_total_fee)); // plus the system fee 5

        control("worker/end?orderId=" + id);
        // Code 3 after worker/end moves the app from tracking to the bill and closes the tracking
        // screen.
        push(id, "3");
        OrderPayActivity pay = nextScreen(OrderPayActivity.class);
        assertTrue(accept.isFinishing());
        waitText(pay, R.id.txt_title, "订单未支付");
    }

    @Test
    public void endedOrderIsPaidThenRated() throws Exception {
        String id = order(0, "accept", "start?ago=3600", "end?workFee=60");
        // asSubclass fails unless AppActivityStack picks OrderPayActivity for status 4, the status
        // reached after the pay notice, accept, start and end.
        OrderPayActivity pay = start(AppActivityStack.getOrderActivity(4).asSubclass(OrderPayActivity.class), id);
        waitText(pay, R.id.txt_price, "30.0元");  // 60 + 5 less the prepay 35
        assertTrue(text(pay, R.id.txt_fee_total).contains("维修费:60.0元"));

        payInWeChat(pay);
        toast("支付成功");
        waitText(pay, R.id.txt_order_tip, "去评价师傅 >");
        // Paying moves the stored status to 5, and the rating later moves it to 6.
        assertEquals(5, stored(id).orderStatus);

        pay.findViewById(R.id.txt_order_tip).performClick();
        idle(0);
        DialogFragment rating = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("RatingDialog");
        // The second rating button is stored as commentType 2 with score 3.0, as the checks below
        // require.
        rating.getView().findViewById(R.id.rb_2).performClick();
        ((TextView) rating.getView().findViewById(R.id.et_content)).setText("修得很快");
        rating.getView().findViewById(R.id.txt_submit).performClick();
        toast("评论成功");
        waitText(pay, R.id.txt_title, "订单已关闭");
        Map<String, Object> comment = server.store.comments.get(0);
        assertEquals(id, comment.get("orderId"));
        assertEquals("修得很快", comment.get("commentContext"));
        assertEquals(2, comment.get("commentType"));
        assertEquals(3.0, (Double) comment.get("commentScore"), 0.001);
        assertEquals(6, stored(id).orderStatus);
    }

    @Test
    public void billOpenedWithTheOrderAloneIsPaid() throws Exception {
        String id = order(0, "accept", "start?ago=3600", "end?workFee=60");
        OrderEntity order = call("user/getOrderMsg", OrderEntity.class, "orderId", id).getData();
        // The screen gets the whole order in orderInfo and no orderId, and the price is checked
        // without a wait, so it must be shown as soon as the screen has started.
        OrderPayActivity pay = start(OrderPayActivity.class, new Intent().putExtra("orderInfo", order));
        assertEquals("30.0元", text(pay, R.id.txt_price));
        payInWeChat(pay);
        toast("支付成功");
        waitText(pay, R.id.txt_order_tip, "去评价师傅 >");
        assertEquals(5, stored(id).orderStatus);
    }

    @Test
    public void waitingOrderIsCancelledWithItsRefund() throws Exception {
        String id = order(0);
        OrderWaitingActivity waiting = start(OrderWaitingActivity.class, id);
        waiting.findViewById(R.id.txt_cancel).performClick();
        OrderCancelActivity cancel = nextScreen(OrderCancelActivity.class);
        // Before cancelling, the refund is the full 35.0 prepay; afterwards the 5.0 service fee is
        // kept, leaving 35.0 - 5.0 = 30.0.
        waitFor(() -> text(cancel, R.id.txt_fee_total).contains("退款：35.0元"));
        assertEquals("订单取消", text(cancel, R.id.txt_title));
        assertTrue(text(cancel, R.id.txt_fee_total).contains("预付：35.0元"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        cancel.findViewById(R.id.txt_call_us).performClick();
        assertEquals("tel:4008001234", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());

        cancel.findViewById(R.id.txt_cancel).performClick();
        // idle(0) lets the dialog fragment be added before it is looked up by tag.
        idle(0);
        ((DialogFragment) cancel.getSupportFragmentManager().findFragmentByTag("CancelOrderDialog")).getView()
                .findViewById(R.id.dialog_confirm_btn).performClick();
        toast("订单已取消");
        waitText(cancel, R.id.txt_title, "订单已取消");
        assertTrue(text(cancel, R.id.txt_fee_total).contains("平台服务费:5.0元"));
        assertTrue(text(cancel, R.id.txt_fee_total).contains("退款：30.0元"));
        assertEquals(View.GONE, cancel.findViewById(R.id.txt_cancel).getVisibility());
        assertEquals(9, stored(id).orderStatus);
        assertTrue(waiting.isFinishing()); // closed by the cancel event
    }

    @Test
    public void unpaidOrderShowsItsPhotosAndIsPaid() throws Exception {
        String id = unpaidOrder();
        OrderRepayActivity repay = start(AppActivityStack.getOrderActivity(0).asSubclass(OrderRepayActivity.class), id);
        waitText(repay, R.id.txt_address, "春熙路8号");
        assertEquals("插座没电", text(repay, R.id.txt_content));
        RecyclerView photos = (RecyclerView) repay.findViewById(R.id.recycleview);
        // measure(0, 0) is an unspecified spec with size 0; the layout to 1080 by 400 then binds
        // the photo rows so the second can be tapped.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 400);
        assertEquals(2, photos.getAdapter().getItemCount());
        photos.getChildAt(1).findViewById(R.id.img).performClick();
        OrderPhotoBrowseActivity browse = nextScreen(OrderPhotoBrowseActivity.class);
        // The viewer opens on the tapped photo, index 1 of the two.
        assertEquals(1, ((ViewPager) browse.findViewById(R.id.viewpager_banner)).getCurrentItem());

        payInWeChat(repay);
        // Two seconds of delayed main-looper work run before the waiting screen is expected.
        idle(2);
        OrderWaitingActivity waiting = nextScreen(OrderWaitingActivity.class);
        assertEquals("支付成功，等待张师傅技工接单", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored(id).orderStatus);
        waitText(waiting, R.id.txt_name, "张师傅");
    }

    @Test
    public void commentAndRefundScreensOpenWithTheirTitles() {
        // Each screen is started with no orderId, and only its title is checked.
        assertEquals("评价", text(start(OrderCommentActivity.class, (String) null), R.id.txt_title));
        assertEquals("退款", text(start(OrderRefundActivity.class, (String) null), R.id.txt_title));
    }
}
