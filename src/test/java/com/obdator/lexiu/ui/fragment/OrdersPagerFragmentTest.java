/*
 * Checks the three order pages of MainActivity's orders tab against the stub server. Each page
 * starts empty for a new user; after orders are created, a pull-to-refresh loads the first ten,
 * newest first, and a scroll loads the eleventh. emptyPage opens a page and waits for its empty
 * message, twoPages drives the refresh and paging, and shopOrders creates an address and one shop
 * order per goods id. Rows must open the screen matching their order.
 */
package com.obdator.lexiu.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.entity.response.AddressEntity;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.goods.ui.activity.ShopResponseListActivity;
import com.obdator.lexiu.home.activity.HomeResponseListActivity;
import com.obdator.lexiu.ui.ScreenTestBase;
import com.obdator.lexiu.ui.activity.MainActivity;
import com.obdator.lexiu.ui.activity.OrderAcceptActivity;
import com.obdator.lexiu.ui.activity.OrderPayActivity;
import com.obdator.lexiu.ui.activity.OrderRepayActivity;
import com.obdator.pulltorefresh.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My repair, goods and home-service orders, the three pages of the orders tab. */
public class OrdersPagerFragmentTest extends ScreenTestBase {

    private static Fragment find(FragmentManager fm, Class<?> page) {
        // Matches the exact class, so a subclass is not returned; the result is null if no such
        // fragment is attached.
        for (Fragment f : fm.getFragments()) if (f.getClass() == page) return f;
        return null;
    }

    /** Opens the orders tab of the main screen, then the page of the tab button; returns the page's list once it shows the empty state. */
    private static RecyclerView emptyPage(int tabButton, Class<?> page) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.action_order).performClick();
        Fragment pager = find(main.getSupportFragmentManager(), OrdersPagerFragment.class);
        // The tab button is on the pager's view, and the page is then found in the pager's child
        // fragment manager, not the activity's.
        pager.getView().findViewById(tabButton).performClick();
        View view = find(pager.getChildFragmentManager(), page).getView();
        waitFor(() -> "无订单记录".equals(text(view, R.id.txt_desc)));
        return (RecyclerView) view.findViewById(R.id.recycleview_order);
    }

    /** Pulls the list to refresh, waits for its first page, scrolls and waits for the second. */
    private static List<View> twoPages(RecyclerView list) throws Exception {
        ((PtrFrameLayout) list.getParent()).autoRefresh();
        waitFor(() -> rows(list).size() == 10);
        // After the refresh the empty message becomes an empty string; txt_desc sits in the view
        // two levels above the list.
        assertEquals("", text((View) list.getParent().getParent(), R.id.txt_desc));
        scroll(list);
        waitFor(() -> rows(list).size() == 11);
        return rows(list);
    }

    private static String shopOrders(int mold, String... goods) throws Exception {
        // Each call creates a new address with these fixed details, and its id is reused for every
        // goods order.
        String address = call("user/createAddr", AddressEntity.class, "lat", 30.5728, "lng", 104.0668, "addr", "春熙路1号",
                "doorNum", "1-101", "linkTel", "13800000000", "linker", "张三", "isDefault", 1).getData().getCustAddrId();
        for (String g : goods) {
            // Each goods id becomes a one-item order with quantity 1, so the creation order
            // decides the list order.
            call("user/saveShopOrder", BaseEntity.class, "mold", mold, "custAddrId", address, "rmk", "", "goodsImg", "",
                    "timeReq", 30, "startTime", 1760000000, "goodsProperty", "[{\"goodsDirecId\":" + g + ",\"num\":1,\"property\":[]}]");
        }
        return address;
    }

    @Test
    public void repairOrdersNewestFirstPagedOnScrollAndARowOpensTheScreenOfItsStatus() throws Exception {
        login("13700001211");
        RecyclerView list = emptyPage(R.id.rb_repair, RepairOrderFragment.class);
        List<String> ids = new ArrayList<>();
        ids.add(repairOrder("W1", 5));
        // W1 gets status 5 first, then ten W2 orders at status 0, except ids index 9 at status 2.
        // Eleven orders fill one page of ten plus one row.
        for (int i = 1; i < 11; i++) ids.add(repairOrder("W2", i == 9 ? 2 : 0));

        List<View> rows = twoPages(list);
        for (int i = 0; i < 10; i++) {
            // Newest first: row i holds ids[10 - i], so row 0 is the last order created and the
            // first order falls to row 10 on the second page.
            assertEquals(server.store.orders.get(ids.get(10 - i)).orderNo, text(rows.get(i), R.id.txt_order_no));
        }
        assertEquals(RepairOrderStatus.getDesc(5), text(rows.get(10), R.id.txt_order_desc));
        // Row 0 (status 0) opens OrderRepayActivity, row 1 (status 2) opens OrderAcceptActivity,
        // and row 10 (status 5) opens OrderPayActivity, each with its orderId.
        assertEquals(ids.get(10), clickOpens(rows.get(0).findViewById(R.id.lyaout_content), OrderRepayActivity.class).getStringExtra("orderId"));
        assertEquals(ids.get(9), clickOpens(rows.get(1).findViewById(R.id.lyaout_content), OrderAcceptActivity.class).getStringExtra("orderId"));
        assertEquals(ids.get(0), clickOpens(rows.get(10).findViewById(R.id.lyaout_content), OrderPayActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void goodsOrdersNewestFirstPagedOnScroll() throws Exception {
        login("13700001212");
        RecyclerView list = emptyPage(R.id.rb_goods, OrderFragment.class);
        // Goods 21 is created first, nine 11s follow and 13 comes last. Newest first puts 13 at
        // row 0, 11 in rows 1 to 9 and 21 on the second page, which gives the three fees checked
        // below.
        shopOrders(1, "21", "11", "11", "11", "11", "11", "11", "11", "11", "11", "13");

        List<View> rows = twoPages(list);
        assertEquals("199.0元 ", text(rows.get(0), R.id.txt_goods_fee));
        assertEquals("25.0元 ", text(rows.get(9), R.id.txt_goods_fee));
        assertEquals("599.0元 ", text(rows.get(10), R.id.txt_goods_fee));
        assertTrue(clickOpens(rows.get(0).findViewById(R.id.lyaout_content), ShopResponseListActivity.class).hasExtra("shopOrderId"));
    }

    @Test
    public void homeServiceOrdersNewestFirstPagedOnScrollAndAFailedRefreshEnds() throws Exception {
        login("13700001213");
        RecyclerView list = emptyPage(R.id.rb_home, OrderListFragment.class);
        // Same pattern as the goods page: 65 lands at row 0, the nine 64s fill rows 1 to 9 and 67
        // is the eleventh row.
        shopOrders(2, "67", "64", "64", "64", "64", "64", "64", "64", "64", "64", "65");

        List<View> rows = twoPages(list);
        assertEquals("深度保洁", text(rows.get(0), R.id.txt_produce_name));
        assertEquals("日常保洁", text(rows.get(9), R.id.txt_produce_name));
        assertEquals("开荒保洁", text(rows.get(10), R.id.txt_produce_name));
        assertTrue(clickOpens(rows.get(0), HomeResponseListActivity.class).hasExtra("shopOrderId"));

        // a refresh the server fails shows its message and ends, and a scroll loads again (from the first page)
        server.failNext.add("user/getShopOrderList");
        ((PtrFrameLayout) list.getParent()).autoRefresh();
        // The list is pulled down at once, before the failing request's answer arrives.
        assertTrue(list.getTranslationY() > 0);
        toast("服务器繁忙");
        waitFor(() -> list.getTranslationY() == 0f);
        scroll(list);
        waitFor(() -> rows(list).size() == 10);
    }
}
