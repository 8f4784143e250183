/*
 * Checks the user bag screen against the stub server. The coupons tab lists what the server holds
 * for the logged-in user, and a coupon spent on a repair order drops off once the tab loads again.
 * The two share buttons send a WeChat message through the test WXAPIFactory, and the rules icon
 * opens the discount rules web page. Helpers gather every text under a view and find the
 * BagFragment page.
 */
package com.obdator.lexiu.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;
import com.obdator.lexiu.base.Html5Activity;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.ui.fragment.BagFragment;
import com.obdator.lexiu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My coupons, sharing to WeChat, the coupon rules page. */
public class UserBagTest extends AppTestBase {

    @After
    public void resetWeChat() {
        // WXAPIFactory keeps the last request in a static field, so it is cleared after each test;
        // otherwise one test's share could satisfy another test's assertions.
        WXAPIFactory.reset();
    }

    /**
     * Depth-first walk that collects the text of every TextView, including ones nested in view
     * groups, in layout order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Opens the coupons tab and returns its page. */
    private static View bagPage(UserBagActivity screen) {
        // The tab is selected before the search so the BagFragment is in the fragment manager when
        // it is looked up; if none is found the helper fails with an AssertionError.
        screen.findViewById(R.id.rb_bag).performClick();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BagFragment) return f.getView();
        }
        throw new AssertionError("no BagFragment");
    }

    @Test
    public void myCouponsListWhatIHoldAndAUsedOneGoes() throws Exception {
        login("13600000141");
        View page = bagPage(Robolectric.buildActivity(UserBagActivity.class).setup().get());
        // A new user holds no coupons, so the empty layout is the first state to wait for.
        waitFor(() -> page.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);

        for (String offer : new String[]{"O1", "O2"}) { // the backend gives the user two coupons
            // Coupons are granted through a stub endpoint over plain HTTP, outside the app's
            // client, and each grant must answer 200.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url("stub/coupon/give?mob=13600000141&offerId=" + offer)).openConnection();
            c.setRequestMethod("POST");
            assertEquals(200, c.getResponseCode());
        }
        // A fresh screen is built so that its first load sees the two new coupons.
        UserBagActivity screen = Robolectric.buildActivity(UserBagActivity.class).setup().get();
        View bag = bagPage(screen);
        waitFor(() -> texts(bag).contains("电工券"));
        assertTrue(texts(bag).containsAll(java.util.Arrays.asList("新人红包", "10.0元", "全部服务", "50.0元", "电工维修", "无门槛", "未使用")));
        assertEquals(View.GONE, bag.findViewById(R.id.layout_empty).getVisibility());

        // a repair order that the 50 coupon pays in full uses it
        String electric = null;
        // The coupon id is read from the server store rather than the UI, by matching the coupon's
        // discountName.
        for (Map<String, Object> coupon : server.store.coupons(server.store.userByPhone("13600000141").id)) {
            if ("电工券".equals(coupon.get("discountName"))) electric = (String) coupon.get("discountId");
        }
        OrderEntity order = (OrderEntity) call("user/saveOneKeyOrder", CommonRequest.create().addParam("workerTypeId", 1)
                .addParam("workerGradeCode", "common").addParam("addr", "红星超市").addParam("lat", 30.5776).addParam("lng", 104.0612)
                .addParam("orderType", 1).addParam("discountId", electric), OrderEntity.class).getData();
        assertEquals("2", ((OrderPayEntity) call("user/orderPay", CommonRequest.create().addParam("orderId", order.getOrderId()),
                OrderPayEntity.class).getData()).getIsCanPay());

        // Switching to the share tab and back makes the bag page load again. waitFor then polls
        // until the spent coupon is gone while the other one remains.
        screen.findViewById(R.id.rb_share).performClick();
        screen.findViewById(R.id.rb_bag).performClick();
        waitFor(() -> !texts(bag).contains("电工券"));
        assertTrue(texts(bag).contains("新人红包"));
    }

    @Test
    public void sharingReachesWeChatWithTheAppsMessageAndRulesOpen() throws Exception {
        login("13600000142");
        UserBagActivity screen = Robolectric.buildActivity(UserBagActivity.class).setup().get();
        // These strings only label the assertion messages; the expected scene is the loop index, 0
        // for the first button and 1 for the second.
        String[] scenes = {"ic_wx_frineds", "ic_wx_circle"};
        for (int scene = 0; scene < 2; scene++) {
            screen.findViewById(scene == 0 ? R.id.ic_wx_frineds : R.id.ic_wx_circle).performClick();
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
            assertEquals(scenes[scene], scene, req.scene);
            assertEquals(screen.getString(R.string.app_name), req.message.title);
            assertEquals(screen.getString(R.string.wx_share_description), req.message.description);
            // Each send must be followed by a start of WXEntryActivity, and that activity, built
            // from the same intent, must finish straight away.
            Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
            assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        }

        screen.findViewById(R.id.iv_userbag_agreement).performClick();
        Intent rules = shadowOf(screen).getNextStartedActivity();
        // The rules link passes its address in the url extra. The web activity built from that
        // intent must set its title and stay open.
        assertEquals(AppConstants.DISCOUNT_RULE_URL, rules.getStringExtra("url"));
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, rules).setup().get();
        assertEquals("优惠券规则", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertFalse(page.isFinishing());
    }
}
