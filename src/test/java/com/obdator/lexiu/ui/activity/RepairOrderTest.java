/*
 * Drives the repair-order screens of the app against the stub server, from the map through prepay,
 * coupons, address, photo upload and payment. Each test logs in a distinct phone number, starts
 * screens with the inherited start, and checks each screen change by taking the next started
 * intent with next. Where the real system would hand a result back, shadowOf(...).receiveResult
 * plays that part. Results are read back through server.store, limited to the test's own user by
 * orders(). The main looper is paused, so the helpers move its clock with idle inside waitFor
 * conditions.
 */
package com.obdator.lexiu.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.config.AppConfig;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.stubserver.RepairOrderModules.Order;
import com.obdator.lexiu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A repair order placed from the map through prepay, against the stub server. */
public class RepairOrderTest extends AppTestBase {

    /**
     * Set by login and used by orders() and the store lookups to pick this test's records out of
     * the shared store.
     */
    private String userId;

    /**
     * Every activity started through the controllers list is torn down in lifecycle order (pause,
     * stop, destroy), skipping any that already destroyed itself, such as a screen that finished.
     */
    @After
    public void destroyScreens() {
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // Runs after every test, so the WeChat pay answer, auth code and last request one test
        // sets on WXAPIFactory do not reach the next.
        WXAPIFactory.reset();
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs the tasks that come due,
     * such as posted callbacks and delayed messages.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Compares with equals, so the wait lasts until the view shows exactly the expected text, not
     * just a prefix.
     */
    private static void waitText(Activity a, int id, String expected) throws Exception {
        waitFor(() -> expected.equals(text(a, id)));
    }

    /**
     * Checks only the latest toast, so an earlier toast with the same text still counts unless
     * ShadowToast was reset first.
     */
    private static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in by SMS through the server; the map's address is a place in the stub city. */
    @Override
    protected String login(String phone) throws Exception {
        // The stub's phone login gives the user id; the address is set after it so the map and the
        // prepay screens start from a known place.
        userId = super.login(phone);
        App.getInstance().setAddress("天府广场");
        return userId;
    }

    /**
     * Builds a new list on each call, so a condition inside waitFor sees the store as it is at
     * that moment.
     */
    private List<Order> orders() {
        List<Order> mine = new ArrayList<>();
        // Order follows the store's values(), so the tests read get(0) only when exactly one order
        // belongs to the user.
        for (Order o : server.store.orders.values()) if (o.userId.equals(userId)) mine.add(o);
        return mine;
    }

    /**
     * The map is reached through the MapView in the layout; both marker lookups and marker clicks
     * go through it.
     */
    private static BaiduMap baiduMap(MapMainActivity map) {
        return ((MapView) map.findViewById(R.id.mTexturemap)).getMap();
    }

    private static List<Marker> markers(MapMainActivity map) {
        List<Marker> out = new ArrayList<>();
        for (Overlay o : baiduMap(map).getOverlays()) if (o instanceof Marker) out.add((Marker) o);
        return out;
    }

    /** The map opened from the home menu's electrician row, once the workers around the fix are shown. */
    private MapMainActivity map() throws Exception {
        // The typeId extra "1" opens the map on the electrician type, which is why the later
        // checks expect rb_elec and workerTypeId 1.
        MapMainActivity map = start(MapMainActivity.class, new Intent().putExtra("typeId", "1"));
        waitFor(() -> {
            idle(100);
            // The map is ready only when both requests are answered: three worker markers are
            // drawn and the address no longer begins with "正在".
            return markers(map).size() == 3 && !text(map, R.id.txt_address).startsWith("正在");
        });
        return map;
    }

    /** The prepay screen as the map's "order" opens it: a fast order of type (1 elec, 2 air-con, 3 pipe), no appointment. */
    private OrderPrepayActivity fastPrepay(int type) throws Exception {
        // A fast order carries no worker id and time 0 (no appointment); the grade is always
        // "common" here.
        OrderPrepayActivity prepay = start(OrderPrepayActivity.class, new Intent().putExtra("isFast", true)
                .putExtra("workerTypeId", type).putExtra("workerGradeCode", "common").putExtra("time", 0L));
        // Waits for both the price request ("预付...") and the coupon count ("...可用"), so a caller
        // never reads a half-filled screen.
        waitFor(() -> text(prepay, R.id.txt_price).startsWith("预付") && text(prepay, R.id.txt_discount).endsWith("可用"));
        return prepay;
    }

    /** "pay", then "确定" in the confirm dialog. */
    private static void pay(OrderPrepayActivity prepay, String dialog) {
        // The click only asks for the confirm dialog; it is shown by a fragment transaction on the
        // main looper.
        prepay.findViewById(R.id.txt_pay).performClick();
        // Running the pending fragment transaction, so that findFragmentByTag can find the dialog.
        idle(10);
        // The caller gives the tag: the tests pass "NoInsuranceDialog" when cb_secure was left
        // alone and "CreateOrderDialog" after ticking it; the wrong tag gives null and the next
        // line throws.
        DialogFragment d = (DialogFragment) prepay.getSupportFragmentManager().findFragmentByTag(dialog);
        // Clicking "确定" is what creates the order on the server.
        d.getDialog().findViewById(R.id.dialog_confirm_btn).performClick();
    }

    @Test
    public void fastOrderWithCoveringCouponReachesWaitingScreen() throws Exception {
        login("13900100001");
        // The stub's control endpoint gives offer O2 to this phone before the screens open, so
        // prepay finds exactly one usable coupon.
        control("coupon/give?mob=13900100001&offerId=O2");
        MapMainActivity map = map();
        assertTrue(((RadioButton) map.findViewById(R.id.rb_elec)).isChecked());
        // The address set in login appears on the map as it stands.
        assertEquals(App.getInstance().getAddress(), text(map, R.id.txt_address));
        map.findViewById(R.id.txt_address).performClick();
        // Only the started intent is taken, to prove the address row opens AddressSelectActivity;
        // that screen is never started.
        next(AddressSelectActivity.class);

        // The order button on the map, with no marker chosen, opens a fast order of the checked
        // type.
        map.findViewById(R.id.txt_order).performClick();
        Intent intent = next(OrderPrepayActivity.class);
        assertTrue(intent.getBooleanExtra("isFast", false));
        assertEquals(1, intent.getIntExtra("workerTypeId", 0));
        OrderPrepayActivity prepay = start(OrderPrepayActivity.class, intent);
        // Waiting on the coupon count alone is enough here, because the price is asserted right
        // after.
        waitText(prepay, R.id.txt_discount, "1张可用");
        assertEquals("普通电工", text(prepay, R.id.txt_worker_type));
        // 37.0 is the prepay the stub quotes for a common electrician.
        assertEquals("预付37.0元", text(prepay, R.id.txt_price));

        // the coupon: the user's repair coupons, a row returns its id and amount
        prepay.findViewById(R.id.txt_discount).performClick();
        Intent pick = next(UserBagSelectActivity.class);
        UserBagSelectActivity select = start(UserBagSelectActivity.class, pick);
        RecyclerView list = select.findViewById(R.id.recycleview);
        waitFor(() -> {
            idle(10);
            return list.getChildCount() == 1;
        });
        assertEquals("50.0元", text(list.getChildAt(0), R.id.txt_money));
        list.getChildAt(0).findViewById(R.id.layout_item).performClick();
        assertTrue(select.isFinishing());
        // Feeds the selection screen's own result intent back to prepay, as the system would when
        // it finishes.
        shadowOf(prepay).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("-50.0元", text(prepay, R.id.txt_discount));
        // The 50.0 coupon is larger than the 37.0 prepay, and the shown price stops at 0.00 rather
        // than going below zero.
        assertEquals("预付0.00元", text(prepay, R.id.txt_price));

        // nothing to pay: "2", paid at once, then the waiting screen
        pay(prepay, "NoInsuranceDialog");
        // Status 1 is what the paid orders in these tests reach; with nothing to pay the order
        // gets there with no WeChat step.
        waitFor(() -> orders().size() == 1 && orders().get(0).orderStatus == 1);
        Intent waiting = next(OrderWaitingActivity.class);
        Order o = orders().get(0);
        assertEquals(o.orderId, waiting.getStringExtra("orderId"));
        assertEquals(1, waiting.getIntExtra("isFast", 0));
        assertEquals(1, o.workerTypeId);
        // The stored discount is 35, less than the coupon's 50.
        assertEquals(35, o.orderDiscountFee, 0.001);
        // The coupon is marked used in the store once the order takes it.
        assertEquals(true, server.store.coupons(userId).get(0).get("used"));
    }

    @Test
    public void seniorGradeGoesWithATypeThatHasNone() throws Exception {
        login("13900100008");
        MapMainActivity map = map();
        // Senior is chosen while the electrician type is checked, then the type moves to pipe,
        // which has no senior grade.
        map.findViewById(R.id.txt_type_senior).performClick();
        map.findViewById(R.id.rb_pipe).performClick();
        // The senior choice is hidden for pipe.
        assertEquals(View.GONE, map.findViewById(R.id.txt_type_senior).getVisibility());
        map.findViewById(R.id.txt_order).performClick();
        Intent intent = next(OrderPrepayActivity.class);
        assertEquals(3, intent.getIntExtra("workerTypeId", 0));
        // The senior grade chosen before is not kept: the order goes out with "common" and type 3.
        assertEquals("common", intent.getStringExtra("workerGradeCode"));
    }

    @Test
    public void chosenWorkerOrderPaidThroughWeChat() throws Exception {
        login("13900100002");
        // The address is created through the server first, so the store holds a real custAddrId
        // that the picked result can refer to.
        call("user/createAddr", CommonRequest.create().addParam("addr", "人民公园").addParam("lat", 30.5700)
                .addParam("lng", 104.0600).addParam("linker", "王").addParam("linkTel", "13900100002"), BaseEntity.class);
        // With one address for this user, the first entry is the one just created.
        String custAddrId = (String) server.store.addresses(userId).get(0).get("custAddrId");
        MapMainActivity map = map();
        for (Marker m : markers(map)) {
            // Each marker carries its worker's id in its extra info; only W2's marker is clicked,
            // and that opens prepay for a chosen worker.
            if ("W2".equals(m.getExtraInfo().getString("workerUserId"))) baiduMap(map).performMarkerClick(m);
        }
        Intent intent = next(OrderPrepayActivity.class);
        assertEquals("W2", intent.getStringExtra("workerUserId"));
        OrderPrepayActivity prepay = start(OrderPrepayActivity.class, intent);
        waitText(prepay, R.id.txt_name, "李师傅");
        assertEquals("90元/小时", text(prepay, R.id.txt_service_price));

        // the address, as AddressListActivity returns it
        prepay.findViewById(R.id.rl_address_select).performClick();
        Intent pick = next(AddressListActivity.class);
        // Mirrors the extras AddressListActivity returns: address text, custAddrId and
        // coordinates.
        shadowOf(prepay).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "人民公园")
                .putExtra("custAddrId", custAddrId).putExtra("lat", 30.5700).putExtra("lng", 104.0600));
        assertEquals("人民公园", text(prepay, R.id.txt_address));
        prepay.findViewById(R.id.cb_secure).performClick();
        // Ticking cb_secure adds insurance, which moves the prepay to 57.00 and makes pay use
        // "CreateOrderDialog".
        assertEquals("预付57.00元", text(prepay, R.id.txt_price));

        // WeChat answers paid; the pay notifier tells the server
        WXAPIFactory.setPayAnswer(0);
        pay(prepay, "CreateOrderDialog");
        Intent answer = next(WXPayEntryActivity.class);
        // The stub is told the prepay is paid, using the prepayId from the last PayReq sent
        // through WXAPIFactory; this comes before the answer screen starts, so the server already
        // shows the order paid.
        control("pay/notify?prepayid=" + ((PayReq) WXAPIFactory.lastRequest).prepayId);
        // Starting the answer screen with the intent it was sent delivers the paid answer and
        // moves on to the waiting screen.
        start(WXPayEntryActivity.class, answer);
        Intent waiting = next(OrderWaitingActivity.class);
        Order o = orders().get(0);
        assertEquals(o.orderId, waiting.getStringExtra("orderId"));
        // A chosen-worker order is sent to the waiting screen with isFast 0, unlike the fast
        // order's 1.
        assertEquals(0, waiting.getIntExtra("isFast", 1));
        assertEquals("W2", o.workerUserId);
        assertEquals(1, o.orderStatus);
        assertTrue(o.isInsurance);
        assertEquals("人民公园", o.orderAddr);
    }

    @Test
    public void unpaidAnswerLeavesOrderUnpaid() throws Exception {
        login("13900100003");
        // Type 3 is shown as "管道工".
        OrderPrepayActivity prepay = fastPrepay(3);
        assertEquals("管道工", text(prepay, R.id.txt_worker_type));
        pay(prepay, "NoInsuranceDialog");
        // No pay answer is set in this test, and the answer screen reports the payment as
        // cancelled.
        start(WXPayEntryActivity.class, next(WXPayEntryActivity.class));
        toast("用户取消支付");
        // Gives any delayed navigation three seconds to run; none may start.
        idle(3000);
        // Nothing was started after the WeChat answer screen itself.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, orders().size());
        // The order exists but keeps status 0, and the prepay screen stays open so the user can
        // try again.
        assertEquals(0, orders().get(0).orderStatus);
        assertFalse(prepay.isFinishing());
    }

    @Test
    public void insuranceToggleBeforeThePriceIsKnownKeepsTheScreen() throws Exception {
        login("13900100007");
        // Makes the next fee request fail, so the price is never known on this screen.
        server.failNext.add("user/getPreOrderFeeMsg");
        OrderPrepayActivity fast = start(OrderPrepayActivity.class, new Intent().putExtra("isFast", true)
                .putExtra("workerTypeId", 1).putExtra("workerGradeCode", "common").putExtra("time", 0L));
        toast("服务器繁忙");
        // Whatever the price shows after the failure is kept, to check that toggling does not
        // change it.
        String price = text(fast, R.id.txt_price);
        fast.findViewById(R.id.cb_secure).performClick();
        // Toggling insurance with no known fee leaves the price text as it was, and the screen
        // stays open.
        assertEquals(price, text(fast, R.id.txt_price));

        // a worker's marker on the map opens the screen without the worker's details
        server.failNext.add("user/getWorkerMsg");
        // Clears the earlier "服务器繁忙" toast, so the next wait needs a new one from the second
        // screen.
        ShadowToast.reset();
        OrderPrepayActivity chosen = start(OrderPrepayActivity.class, new Intent().putExtra("workerUserId", "W2").putExtra("workerTypeId", 1));
        toast("服务器繁忙");
        chosen.findViewById(R.id.cb_secure).performClick();
        // Both screens show the same text, so the second screen also leaves its price unchanged on
        // toggle.
        assertEquals(price, text(chosen, R.id.txt_price));
    }

    @Test
    public void missingAddressIsRefused() throws Exception {
        login("13900100004");
        // An empty address is what the screen replaces with the "请输入地址" prompt.
        App.getInstance().setAddress("");
        OrderPrepayActivity prepay = fastPrepay(1);
        assertEquals("请输入地址", text(prepay, R.id.txt_address));
        prepay.findViewById(R.id.txt_pay).performClick();
        idle(10);
        toast("请输入地址");
        // The check stops at the toast: no confirm dialog is shown and no order reaches the store.
        assertNull(prepay.getSupportFragmentManager().findFragmentByTag("NoInsuranceDialog"));
        assertTrue(orders().isEmpty());
    }

    @Test
    public void photoIsUploadedAndShown() throws Exception {
        login("13900100005");
        // each test has its own external storage, but the app's folder was fixed by the first test
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.DIR_PATH).getParentFile().toPath());
        // Mounted storage and the read permission are both set so the album path is taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without this permission the album choice would not go on to ACTION_PICK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        OrderPrepayActivity prepay = fastPrepay(1);
        prepay.findViewById(R.id.txt_add_pic).performClick();
        idle(10);
        // The photo sheet is found by its fragment tag after idle(10) has run the transaction.
        DialogFragment sheet = (DialogFragment) prepay.getSupportFragmentManager().findFragmentByTag("UploadHeadDialog");
        sheet.getDialog().findViewById(R.id.pop_select_from_album).performClick();

        // the album answers a picture, the crop answers the cropped file
        File picture = new File(AppConfig.DIR_PATH, "album.jpg");
        // The folder may not exist yet on this test's storage.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 60 x 60 JPEG at quality 90 is written, so the picture can be decoded and
            // uploaded.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent album = next(Intent.ACTION_PICK);
        shadowOf(prepay).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = next("com.android.camera.action.CROP");
        // The album file is moved to crop_photo.jpg in the same folder, the file this flow uploads
        // after the crop, so the crop result itself can be an empty intent.
        assertTrue(picture.renameTo(new File(AppConfig.DIR_PATH, "crop_photo.jpg")));
        // Counted before the crop result, so the upload shows as exactly one more file.
        int files = server.store.files.size();
        shadowOf(prepay).receiveResult(crop, Activity.RESULT_OK, new Intent());

        LinearLayout photos = prepay.findViewById(R.id.layout_img);
        // The photo appears at once, counted as "1/4", before its upload has finished.
        assertEquals(1, photos.getChildCount());
        assertEquals("1/4", text(prepay, R.id.txt_add_pic));
        // The view's tag holds the uploaded URL and is set only when the upload answers.
        waitFor(() -> photos.getChildAt(0).getTag() != null);
        String url = (String) photos.getChildAt(0).getTag();
        assertEquals(files + 1, server.store.files.size());
        // The URL points into the stub server's files, so it is the server's answer and not a
        // local path.
        assertTrue(url, url.startsWith(server.url("files/")));
        toast("上传成功");

        // the photo goes with the order
        pay(prepay, "NoInsuranceDialog");
        waitFor(() -> orders().size() == 1);
        // With one photo, orderPhotoUrls is just that URL.
        assertEquals(url, orders().get(0).orderPhotoUrls);
    }

    @Test
    public void nearbyWorkerList() throws Exception {
        login("13900100006");
        MapMainActivity map = map();
        // The list icon carries the map's current type, 1 for electrician, to the worker list.
        map.findViewById(R.id.iv_list).performClick();
        Intent intent = next(WorkerListActivity.class);
        assertEquals(1, intent.getIntExtra("workerTypeId", 0));
        WorkerListActivity list = start(WorkerListActivity.class, intent);
        RecyclerView rows = list.findViewById(R.id.recycleview);
        // Rows are laid out only as the looper runs, so the clock moves inside the wait.
        waitFor(() -> {
            idle(10);
            return rows.getChildCount() == 3;
        });
        List<String> names = new ArrayList<>();
        // Names are compared as a set, because the row order is not fixed.
        for (int i = 0; i < 3; i++) names.add(text(rows.getChildAt(i), R.id.txt_name));
        assertTrue(names.toString(), names.contains("张师傅") && names.contains("李师傅") && names.contains("王师傅"));
        // With workers present, the empty-list image iv_404 stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.iv_404).getVisibility());
    }
}
