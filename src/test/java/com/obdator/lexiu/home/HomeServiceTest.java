/*
 * Drives the home-service screens under Robolectric against the in-process stub server. Each test
 * logs in with its own phone number and creates orders, either through the app's API or by tapping
 * through the screens. It then reads orders, coupons and comments straight from server.store to
 * confirm what the screens sent. control calls make the server act as the company (quote, assign,
 * start, end) and confirm payments, which moves an order through its statuses between screens.
 * After each test the started screens are destroyed and the WeChat factory is reset, so a scripted
 * pay answer cannot reach the next test.
 */
package com.obdator.lexiu.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.goods.adapter.ShopOrderListAdapter;
import com.obdator.lexiu.goods.entity.ShopOrderEntity;
import com.obdator.lexiu.goods.ui.activity.ShopMapListActivity;
import com.obdator.lexiu.home.activity.HomeMainActivity;
import com.obdator.lexiu.home.activity.HomeOrderDetailActivity;
import com.obdator.lexiu.home.activity.HomeOrderWaitingActivity;
import com.obdator.lexiu.home.activity.HomePopPayActivity;
import com.obdator.lexiu.home.activity.HomePreOrderActivity;
import com.obdator.lexiu.home.activity.HomeResponseListActivity;
import com.obdator.lexiu.home.activity.HomeWorkerCommentActivity;
import com.obdator.lexiu.home.entity.HomeCreateOrderEntity;
import com.obdator.lexiu.ui.activity.AddressListActivity;
import com.obdator.lexiu.ui.activity.MainActivity;
import com.obdator.lexiu.ui.activity.UserBagSelectActivity;
import com.obdator.lexiu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home-service menus, booking, company quotes, pay, cancel, rate, against the stub server. */
public class HomeServiceTest extends AppTestBase {

    /**
     * login sets both fields, and book, pickAddress and myOrders read them, so every test calls
     * login before anything else.
     */
    private String userId, custAddrId;

    @After
    public void destroyScreens() {
        // Skips activities that are already destroyed, for example by destroy below, and tears the
        // rest down through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        WXAPIFactory.reset();
    }

    private void destroy(Activity a) {
        // Matches by identity and ends the screen owned by a. The cancelled-pay test uses it to
        // close the first pay screen before it opens a second one.
        for (ActivityController<?> c : controllers) if (c.get() == a) c.pause().stop().destroy();
    }

    private static void idle(long millis) {
        // The main looper stays paused in these tests, so delayed posts such as dialog fragment
        // commits only run when time is advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitText(Activity a, int id, String expected) throws Exception {
        // Calling equals on expected makes a null text simply not match, so waitFor keeps polling
        // instead of failing.
        waitFor(() -> expected.equals(text(a, id)));
    }

    private static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A freshly bound row of a RecyclerView, once the list holds count rows. */
    private static View row(Activity a, int listId, int count, int position) throws Exception {
        RecyclerView list = a.findViewById(listId);
        // Waits until the asynchronous load has filled the adapter, so a row is never bound from a
        // partly loaded list.
        waitFor(() -> list.getAdapter().getItemCount() == count);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder directly instead of laying the list out. The returned view is
        // not attached to the list, and a click on it reaches only the listeners that binding set.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** "确定" of the dialog fragment shown under tag. */
    private static void confirm(Activity a, String tag) {
        // The dialog fragment is shown through a fragment transaction, and idling 10 ms lets it
        // commit before the lookup by tag, which would otherwise return null.
        idle(10);
        DialogFragment d = (DialogFragment) ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        d.getDialog().findViewById(R.id.dialog_confirm_btn).performClick();
    }

    /** Logs in by SMS through the server and saves an address near the companies S201 and S202. */
    @Override
    protected String login(String phone) throws Exception {
        userId = super.login(phone);
        // These coordinates are what later put two companies near the address in pickAddress.
        call("user/createAddr", CommonRequest.create().addParam("addr", "红星路二段70号").addParam("lat", 30.5728)
                .addParam("lng", 104.0668).addParam("doorNum", "3栋").addParam("linker", "张三").addParam("linkTel", phone), BaseEntity.class);
        // Takes the user's first stored address; every test logs in with a different number, so
        // the list holds only the address just created.
        custAddrId = (String) server.store.addresses(userId).get(0).get("custAddrId");
        return userId;
    }

    /** The home order as the server holds it. */
    private static JsonObject order(String shopOrderId) {
        // Turns the server's stored order into a JSON tree, so tests read every field the same way
        // whatever its Java type.
        return new Gson().toJsonTree(server.store.shopOrders.get(shopOrderId)).getAsJsonObject();
    }

    private int myOrders() {
        int n = 0;
        // Counts only orders whose custAddressId is this user's address; orders without that field
        // are skipped. This lets publishChecksAddressThenTime prove that no order was created.
        for (String id : server.store.shopOrders.keySet()) if (order(id).has("custAddressId") && custAddrId.equals(order(id).get("custAddressId").getAsString())) n++;
        return n;
    }

    /** A booking of 日常保洁 made through the app's API (as the pre-order form sends it). */
    private String book() throws Exception {
        // mold 2 marks a home-service order. goodsProperty is URL-encoded JSON for item 64, giving
        // one property and a quantity of 1.
        return call("user/saveShopOrder", CommonRequest.create().addParam("mold", 2).addParam("goodsProperty",
                URLEncoder.encode("[{\"goodsDirecId\":64,\"num\":1,\"property\":[{\"id\":1,\"value\":\"1\"}]}]", "UTF-8"))
                .addParam("rmk", "").addParam("goodsImg", "").addParam("startTime", "1900000000").addParam("custAddrId", custAddrId),
                HomeCreateOrderEntity.class).getData().getShopOrderId();
    }

    /** The pre-order form of 日常保洁 with its two properties shown. */
    private HomePreOrderActivity preOrder() throws Exception {
        // Item 64 is the one the menu's first row opens, as menusListedAndRowOpensBooking asserts.
        HomePreOrderActivity pre = start(HomePreOrderActivity.class, new Intent().putExtra("itemId", 64));
        ViewGroup rows = pre.findViewById(R.id.layout_content);
        // Both property rows appear only after the item's details have loaded, so taps made after
        // this act on a complete form.
        waitFor(() -> rows.getChildCount() == 2);
        return pre;
    }

    /** The address as AddressListActivity returns it. */
    private void pickAddress(HomePreOrderActivity pre, String phone) throws Exception {
        pre.findViewById(R.id.rl_address_select).performClick();
        // next returns the intent that the click started; the address screen never runs, and its
        // answer is fed back through receiveResult.
        Intent pick = next(AddressListActivity.class);
        AddressInfo info = new AddressInfo();
        info.setCustAddrId(custAddrId);
        info.setAddress("红星路二段70号");
        info.setPhone(phone);
        shadowOf(pre).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("info", info).putExtra("address", info.getAddress())
                .putExtra("custAddrId", custAddrId).putExtra("lat", 30.5728).putExtra("lng", 104.0668));
        // The nearby-company count appears only after the form has taken the result and queried
        // around the coordinates, so this wait also confirms that the result was accepted.
        waitText(pre, R.id.txt_shop_count, "附近有2家家政公司");
    }

    @Test
    public void menusListedAndRowOpensBooking() throws Exception {
        login("13900170001");
        HomeMainActivity main = start(HomeMainActivity.class, new Intent());
        // The menu holds four rows: row 0 is checked in full here, and row 3, the last, is checked
        // by name below.
        View first = row(main, R.id.recycleview, 4, 0);
        assertEquals("日常保洁", text(first, R.id.txt_name));
        assertEquals("3小时起，专业保洁师上门", text(first, R.id.txt_desc));
        assertEquals("开荒保洁", text(row(main, R.id.recycleview, 4, 3), R.id.txt_name));
        first.findViewById(R.id.rl_layout).performClick();
        assertEquals(64, next(HomePreOrderActivity.class).getIntExtra("itemId", 0));

        // the two screens nothing opens show what they load
        HomeWorkerCommentActivity worker = start(HomeWorkerCommentActivity.class, new Intent());
        assertEquals("深度保洁", text(row(worker, R.id.recycleview, 4, 1), R.id.txt_name));
        HomeOrderWaitingActivity waiting = start(HomeOrderWaitingActivity.class, new Intent());
        assertTrue(waiting.findViewById(R.id.layout_title_content).isShown());
    }

    @Test
    public void bookingPublishedWithItsProperties() throws Exception {
        login("13900170002");
        HomePreOrderActivity pre = preOrder();
        assertEquals("日常保洁", text(pre, R.id.txt_name));
        ViewGroup rows = pre.findViewById(R.id.layout_content);
        assertEquals("时长", text(rows.getChildAt(0), R.id.txt_name));
        ((Spinner) rows.getChildAt(0).findViewById(R.id.spinner_content)).setSelection(1);
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_content)).setText("80");
        pickAddress(pre, "13900170002");
        assertEquals("13900170002", text(pre, R.id.txt_phone));

        // the companies near the address, on the map/list screen with mold 2
        pre.findViewById(R.id.txt_shop_count).performClick();
        Intent near = next(ShopMapListActivity.class);
        assertEquals(2, near.getIntExtra("mold", 0));
        assertEquals(custAddrId, ((AddressInfo) near.getSerializableExtra("info")).getCustAddrId());

        pre.findViewById(R.id.layout_time).performClick();
        // Reaches into the latest dialog's content view. Child 0 is the picker layout, and its
        // last child is the button bar. The button at index 1 confirms and writes the chosen time
        // into txt_time, which is read back as time.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) picker.getChildAt(picker.getChildCount() - 1);
        ((Button) buttons.getChildAt(1)).performClick();
        String time = text(pre, R.id.txt_time);
        ViewGroup form = (ViewGroup) rows.getParent();
        ((EditText) form.getChildAt(form.getChildCount() - 1)).setText("带上吸尘器");

        pre.findViewById(R.id.txt_publish).performClick();
        toast("发布成功");
        Intent list = next(HomeResponseListActivity.class);
        // A successful publish opens the quote list and finishes the form, so Back cannot publish
        // the same form again.
        assertTrue(pre.isFinishing());
        JsonObject o = order(list.getStringExtra("shopOrderId"));
        assertEquals(2, o.get("mold").getAsInt());
        assertEquals(0, o.get("orderStatus").getAsInt());
        assertEquals("带上吸尘器", o.get("content").getAsString());
        // bespokeTime is stored in seconds; multiplying by 1000 gives milliseconds, and formatting
        // it in the default time zone must match the time shown, to the minute.
        assertEquals(time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(o.get("bespokeTime").getAsLong() * 1000));
        assertTrue(o.get("descRmk").getAsString(), o.get("descRmk").getAsString().contains("时长:4小时,面积(平方米):80"));

        HomeResponseListActivity quotes = start(HomeResponseListActivity.class, list);
        // A new order has no quotes yet, so the list shows its waiting text.
        waitText(quotes, R.id.txt_desc, "等待商家报价...");
    }

    @Test
    public void quotePaidThenServiceEndedAndRated() throws Exception {
        login("13900170003");
        // Coupon O1 is given before booking; the second payment below uses it as a discount of 10.
        control("coupon/give?mob=13900170003&offerId=O1");
        String id = book();
        control("shop/quote?shopOrderId=" + id + "&shopUserId=S201");

        // the quote, its detail, a first payment the WeChat user cancels
        HomeResponseListActivity quotes = start(HomeResponseListActivity.class, new Intent().putExtra("shopOrderId", id));
        // One quote from S201 gives exactly one row.
        View quote = row(quotes, R.id.recycleview, 1, 0);
        assertEquals("商家名称：洁家家政服务公司", text(quote, R.id.txt_shop_name));
        assertEquals("120.0元", text(quote, R.id.txt_price));
        quote.findViewById(R.id.layout_item).performClick();
        HomeOrderDetailActivity detail = start(HomeOrderDetailActivity.class, next(HomeOrderDetailActivity.class));
        waitText(detail, R.id.txt_shop_name, "商家名称:洁家家政服务公司");
        assertEquals("已下单", text(detail, R.id.txt_status));
        detail.findViewById(R.id.txt_pay).performClick();
        HomePopPayActivity pop = start(HomePopPayActivity.class, next(HomePopPayActivity.class));
        assertEquals("120.0元", text(pop, R.id.txt_total_fee));
        pop.findViewById(R.id.btn_pay).performClick();
        // Without a scripted answer the WeChat pay comes back cancelled, so a cancel toast
        // appears.
        start(WXPayEntryActivity.class, next(WXPayEntryActivity.class));
        toast("用户取消支付");
        // The cancelled payment leaves the order at status 1, short of the paid status 2 checked
        // below.
        assertEquals(1, order(id).get("orderStatus").getAsInt());
        destroy(pop);

        // opened from the order list with only the order id: pays the chosen quote, coupon O1 (10) taken off
        HomeOrderDetailActivity fromList = start(HomeOrderDetailActivity.class, new Intent().putExtra("shopOrderId", id).putExtra("mold", 2));
        // Opened with only the order id and mold, the screen must load the order itself. Its pay
        // intent must then carry the quote id that the server stores for the order.
        waitText(fromList, R.id.txt_status_desc, "未选定商家");
        fromList.findViewById(R.id.txt_pay).performClick();
        Intent payIntent = next(HomePopPayActivity.class);
        assertEquals(order(id).get("shopQuoId").getAsString(), payIntent.getStringExtra("shopQuoId"));
        pop = start(HomePopPayActivity.class, payIntent);
        waitText(pop, R.id.txt_cash, "1张可用");
        pop.findViewById(R.id.layout_cash).performClick();
        Intent pick = next(UserBagSelectActivity.class);
        Map<String, Object> coupon = server.store.coupons(userId).get(0);
        // Returns the user's first coupon with a value of 10, as the bag screen would.
        shadowOf(pop).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("discountId", (String) coupon.get("discountId")).putExtra("money", 10.0));
        // 120 - 10 = 110, shown with two decimals.
        assertEquals("合计：110.00", text(pop, R.id.txt_pay_fee));
        // Scripts the next WeChat answer as success, unlike the first attempt.
        WXAPIFactory.setPayAnswer(0);
        pop.findViewById(R.id.btn_pay).performClick();
        Intent answer = next(WXPayEntryActivity.class);
        // The server is told of the payment before the entry screen handles the answer. The entry
        // screen then finds the order paid and opens the main screen on its order tab.
        control("pay/notify?prepayid=prepay-" + id);
        start(WXPayEntryActivity.class, answer);
        assertEquals(R.id.action_order, next(MainActivity.class).getIntExtra("tabId", 0));
        assertEquals("支付成功,请在家政订单列表中查看", ShadowToast.getTextOfLatestToast());
        JsonObject o = order(id);
        assertEquals(2, o.get("orderStatus").getAsInt());
        // realFee is the quote less the coupon, 120 - 10 = 110, and the coupon is marked used.
        assertEquals(110, o.get("realFee").getAsDouble(), 0.001);
        assertEquals(Boolean.TRUE, coupon.get("used"));

        // the company sends a cleaner, starts and ends; the user calls the company and rates
        control("home/assign?shopOrderId=" + id);
        control("home/start?shopOrderId=" + id);
        control("home/end?shopOrderId=" + id);
        HomeOrderDetailActivity ended = start(HomeOrderDetailActivity.class, new Intent().putExtra("shopOrderId", id));
        waitText(ended, R.id.txt_status, "服务已结束");
        // The worker text keeps a trailing space after the name.
        assertEquals("上门技师:王阿姨 ", text(ended, R.id.txt_worker_name));
        assertEquals("合计:110.0元", text(ended, R.id.txt_real_fee));
        assertTrue(ended.findViewById(R.id.txt_comment).isShown());
        ended.findViewById(R.id.iv_call).performClick();
        // Delivers the CALL_PHONE grant directly with request code 5. The call intent is then the
        // next activity started on the application.
        ended.onRequestPermissionsResult(5, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:02884562001", dial.getDataString());
        ended.findViewById(R.id.txt_comment).performClick();
        idle(10);
        View rating = ((DialogFragment) ended.getSupportFragmentManager().findFragmentByTag("RatingDialog")).getView();
        // The second rating button is stored as commentType 2.
        rating.findViewById(R.id.rb_2).performClick();
        ((EditText) rating.findViewById(R.id.et_content)).setText("还不错");
        rating.findViewById(R.id.txt_submit).performClick();
        toast("评论成功");
        waitText(ended, R.id.txt_status, "已评价");
        // Rating moves the order to status 5; a cancel instead gives status 6.
        assertEquals(5, order(id).get("orderStatus").getAsInt());
        boolean stored = false;
        // The comment store is shared by all tests, so the loop scans all of it, and |= keeps any
        // one matching entry.
        for (Map<String, Object> c : server.store.comments)
            stored |= id.equals(c.get("orderId")) && "还不错".equals(c.get("commentContext")) && "S201".equals(c.get("shopUserId"))
                    && Integer.valueOf(2).equals(c.get("commentType"));
        assertTrue(stored);
    }

    @Test
    public void bookingCancelled() throws Exception {
        login("13900170004");
        // waiting for quotes: cancel, confirm, the list closes
        String id = book();
        HomeResponseListActivity quotes = start(HomeResponseListActivity.class, new Intent().putExtra("shopOrderId", id));
        waitText(quotes, R.id.txt_desc, "等待商家报价...");
        quotes.findViewById(R.id.txt_cancel).performClick();
        // Cancelling needs confirmation in the message dialog; nothing reaches the server until
        // confirm clicks its button.
        confirm(quotes, "MessageDialog");
        toast("取消成功");
        assertTrue(quotes.isFinishing());
        assertEquals(6, order(id).get("orderStatus").getAsInt());

        // from the order's detail
        String other = book();
        HomeOrderDetailActivity detail = start(HomeOrderDetailActivity.class, new Intent().putExtra("shopOrderId", other));
        waitText(detail, R.id.txt_status, "已下单");
        detail.findViewById(R.id.txt_cancel).performClick();
        confirm(detail, "MessageDialog");
        waitText(detail, R.id.txt_status, "订单已取消");
        // A cancel from the detail shows the refund text under the cancelled status.
        assertEquals("退款中", text(detail, R.id.txt_status_desc));
        assertEquals(6, order(other).get("orderStatus").getAsInt());
    }

    @Test
    public void publishChecksAddressThenTime() throws Exception {
        login("13900170005");
        HomePreOrderActivity pre = preOrder();
        // With neither an address nor a time set, the address is checked first. The time is
        // checked only after an address is chosen.
        pre.findViewById(R.id.txt_publish).performClick();
        toast("请先填写地址");
        pickAddress(pre, "13900170005");
        pre.findViewById(R.id.txt_publish).performClick();
        toast("请选择预约时间");
        // Gives any request the form might have sent time to run. Then no order may exist for this
        // address, and no screen may have opened.
        idle(500);
        assertEquals(0, myOrders());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void detailTapsBeforeItsOrderLoadedDoNothing() throws Exception {
        login("13900170006");
        String id = book();
        // Makes the next detail request fail, so the screen never holds an order. Its call, pay
        // and cancel taps, even after confirming, must then start nothing and leave the status at
        // 0.
        server.failNext.add("user/getShopOrderDetail");
        HomeOrderDetailActivity detail = start(HomeOrderDetailActivity.class, new Intent().putExtra("shopOrderId", id));
        toast("服务器繁忙");
        detail.findViewById(R.id.iv_call).performClick();
        detail.findViewById(R.id.txt_pay).performClick();
        detail.findViewById(R.id.txt_cancel).performClick();
        confirm(detail, "MessageDialog");
        idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, order(id).get("orderStatus").getAsInt());
    }

    /** The order as the app reads it (a row of the home-service order list). */
    private static ShopOrderEntity shopOrder(String id) throws Exception {
        // Reads the order through the same endpoint, with mold 2, that the order list uses for its
        // rows.
        return call("user/getShopOrderDetail", ShopOrderEntity.class, "mold", 2, "shopOrderId", id).getData();
    }

    @Test
    public void quoteListEndQuotePageRatingAndRecycledOrderRow() throws Exception {
        login("13900170007");
        // Two bookings: only id gets a quote, so other stays without a company.
        String id = book(), other = book();
        control("shop/quote?shopOrderId=" + id + "&shopUserId=S201");

        // the quotes come whole in one answer: scrolling at the list's end asks the server for nothing
        HomeResponseListActivity quotes = start(HomeResponseListActivity.class, new Intent().putExtra("shopOrderId", id));
        row(quotes, R.id.recycleview, 1, 0).findViewById(R.id.layout_item).performClick();
        String quoId = next(HomeOrderDetailActivity.class).getStringExtra("shopQuoId");
        RecyclerView list = quotes.findViewById(R.id.recycleview);
        // An exact size and layout give the list a real viewport, so a scroll can reach its end
        // and fire the list's scroll handling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Arms a failure for the quote request: a fetch for more quotes would use up the entry, so
        // if remove still finds it, nothing was asked.
        server.failNext.add("user/getShopQuoList");
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        // Real time for any background request, then the main looper is idled to deliver its
        // answer.
        Thread.sleep(500);
        idle(10);
        assertTrue(server.failNext.remove("user/getShopQuoList"));

        // paid and served: the quote's page, opened with the quote id alone, rates the order
        call("user/shopOrderPay", OrderPayEntity.class, "shopQuoId", quoId, "discountId", "");
        for (String step : new String[]{"pay/notify?prepayid=prepay-", "home/assign?shopOrderId=", "home/start?shopOrderId=", "home/end?shopOrderId="})
            control(step + id);
        // The quote id alone must be enough for the page to find the order and show the ended
        // state.
        HomeOrderDetailActivity page = start(HomeOrderDetailActivity.class, new Intent().putExtra("shopQuoId", quoId));
        waitText(page, R.id.txt_status, "服务已结束");
        page.findViewById(R.id.txt_comment).performClick();
        idle(10);
        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("RatingDialog")).getView().findViewById(R.id.txt_submit).performClick();
        toast("评论成功");
        assertEquals(5, order(id).get("orderStatus").getAsInt());

        // an order-list row bound to the order without a company, then recycled for the served one
        ShopOrderListAdapter adapter = new ShopOrderListAdapter(new ArrayList<>(Arrays.asList(shopOrder(other), shopOrder(id))), quotes, 2);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.txt_shop_name).getVisibility());
        // Rebinding the same holder for the served order must show the company name and price
        // again, so a row hidden by the first bind is not recycled hidden.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.txt_shop_name).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.txt_price).getVisibility());
        assertEquals("商家名称：洁家家政服务公司", text(holder.itemView, R.id.txt_shop_name));
    }
}
