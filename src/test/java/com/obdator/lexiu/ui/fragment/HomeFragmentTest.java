/*
 * Checks the home page inside MainActivity against the stub server, then the news list, news
 * detail and topics screens. home builds the main screen, drops activities started during setup
 * and waits for a known news title in the HomeFragment list. texts forces a tall layout so every
 * RecyclerView row exists before gathering text. row and clickOpens build on it to find a row by
 * view id and to assert which screen a click starts. The tests cover server data, the recent order
 * and nearby workers, the news marquee across refreshes, header links, the new-user coupon and the
 * empty news state.
 */
package com.obdator.lexiu.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;
import com.obdator.lexiu.base.Html5Activity;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.common.widget.BannerView;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.goods.ui.activity.ShopDetailActivity;
import com.obdator.lexiu.goods.ui.activity.ShopProductActivity;
import com.obdator.lexiu.home.activity.HomeMainActivity;
import com.obdator.lexiu.ui.activity.MainActivity;
import com.obdator.lexiu.ui.activity.MapMainActivity;
import com.obdator.lexiu.ui.activity.NewsDetailActivity;
import com.obdator.lexiu.ui.activity.NewsListActivity;
import com.obdator.lexiu.ui.activity.TopicAcitvity;
import com.obdator.lexiu.ui.activity.UserBagActivity;
import com.obdator.lexiu.ui.activity.WorkerDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page, its header links, the new-user coupon, news and topics. */
public class HomeFragmentTest extends AppTestBase {

    /** Opens the main screen and returns the home page's list once the server's rows are in. */
    private RecyclerView home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup may start other activities; clearing them keeps clickOpens from reading a start
        // that no click caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) page = f.getView();
        }
        // page stays null if no HomeFragment is attached, and this lookup then throws.
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycleview_order);
        waitFor(() -> texts(list).contains("夏季用电安全提示"));
        return list;
    }

    /** Lays the view out (tall enough for every row) and gathers the texts it shows. */
    private static List<String> texts(View view) {
        if (view instanceof RecyclerView) {
            // Without a measure and layout the RecyclerView holds no row views. A 1080 by 20000
            // pixel bound gives room for every row, so each row becomes a child that can be
            // searched.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
        }
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The first row whose layout holds a view with this id. */
    private static View row(RecyclerView list, int id) {
        // Called only for its layout side effect, so the children searched below are current.
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) return list.getChildAt(i);
        }
        // Returns null when no laid-out row has the id; the tests wait on that to see a row
        // disappear.
        return null;
    }

    private static Intent clickOpens(View view, Class<?> screen) {
        view.performClick();
        // Reads from the application rather than the activity, so a start from any screen or
        // fragment counts. Each read consumes one start, so two clicks need two reads.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void toast(String text) throws Exception {
        // Polls until the newest toast has this text. An older toast with the same text still
        // counts unless ShadowToast is reset first.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeShowsServerDataThenMyOrderAndNearbyWorkersEachNewsOnceAndRefreshEndsAfterFailure() throws Exception {
        login("13700000081");
        // A pre-order for W1 is placed before the home page opens, so the recent order row has an
        // order to show, at status description 0.
        call("user/ceatePreOrder", CommonRequest.create().addParam("workerUserId", "W1").addParam("addr", "天府大道1号")
                .addParam("lat", 30.5728).addParam("lng", 104.0668), BaseEntity.class);
        RecyclerView list = home();
        List<String> shown = texts(list);
        assertTrue(shown.containsAll(java.util.Arrays.asList("空调清洗小常识", "10", "家电清洗季", "空调油烟机清洗八折")));
        BannerView banner = (BannerView) row(list, R.id.bannerView).findViewById(R.id.bannerView);
        // The banner's first child is its ViewPager, and its three pages match the stub banner
        // list.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        // after MainActivity's LocationEvent: my recent order and three nearby workers
        waitFor(() -> row(list, R.id.layout_worker1) != null && texts(list).contains("维修订单"));
        assertTrue(texts(row(list, R.id.txt_status)).contains(RepairOrderStatus.getDesc(0)));
        View near = row(list, R.id.layout_worker1);
        List<String> workers = new ArrayList<>();
        // The names come from the server's worker data; each of the three name slots must be one
        // of them, in whatever order the server returns them.
        for (JsonElement w : server.store.data.getAsJsonArray("workers")) workers.add(w.getAsJsonObject().get("userName").getAsString());
        for (int id : new int[]{R.id.txt_name1, R.id.txt_name2, R.id.txt_name3}) {
            assertTrue(workers.contains(((TextView) near.findViewById(id)).getText().toString()));
        }

        // the news marquee holds each news item once, after the rebinds of both loads and of a refresh
        int news = server.store.data.getAsJsonArray("news").size();
        // Counted after both loads: a rebind that appended items instead of replacing them would
        // raise the count above the number of news items.
        assertEquals(news, ((ViewGroup) row(list, R.id.marquee_view).findViewById(R.id.marquee_view)).getChildCount());
        com.obdator.pulltorefresh.PtrFrameLayout refresh = (com.obdator.pulltorefresh.PtrFrameLayout) list.getParent();
        refresh.autoRefresh();
        // The refresh is over once the list is back at zero offset and the worker row has been
        // bound again.
        waitFor(() -> list.getTranslationY() == 0f && row(list, R.id.layout_worker1) != null);
        assertEquals(news, ((ViewGroup) row(list, R.id.marquee_view).findViewById(R.id.marquee_view)).getChildCount());

        // a refresh whose load fails ends: the content slides back
        server.failNext.add("menu/getFastMenu");
        refresh.autoRefresh();
        assertTrue(list.getTranslationY() > 0);
        toast("服务器繁忙");
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void headerOpensItsScreens() throws Exception {
        login("13700000082");
        RecyclerView list = home();
        View header = row(list, R.id.bannerView);
        ViewPager pages = (ViewPager) ((BannerView) header.findViewById(R.id.bannerView)).getChildAt(0);
        // instantiateItem builds each banner page view so it can be clicked without being shown.
        // Pages 0, 1 and 2 open a web page, a worker detail and a shop detail.
        Intent web = clickOpens((View) pages.getAdapter().instantiateItem(pages, 0), Html5Activity.class);
        assertEquals("https://example.com/activity", web.getStringExtra("url"));
        Intent worker = clickOpens((View) pages.getAdapter().instantiateItem(pages, 1), WorkerDetailActivity.class);
        assertEquals("W1", worker.getStringExtra("workerUserId"));
        assertEquals(1, worker.getIntExtra("workerTypeId", 0));
        assertEquals("S101", clickOpens((View) pages.getAdapter().instantiateItem(pages, 2), ShopDetailActivity.class)
                .getStringExtra("shopUserId"));
        ViewGroup marquee = (ViewGroup) header.findViewById(R.id.marquee_view);
        // The marquee's first child is the first news item, and it opens its url in the web
        // screen.
        assertEquals("https://example.com/news/1", clickOpens(marquee.getChildAt(0), Html5Activity.class).getStringExtra("url"));
        clickOpens(header.findViewById(R.id.txt_more), NewsListActivity.class);
        clickOpens(header.findViewById(R.id.layout_go_repair), MapMainActivity.class);
        clickOpens(header.findViewById(R.id.layout_go_shop), ShopProductActivity.class);
        clickOpens(header.findViewById(R.id.layout_go_clean), HomeMainActivity.class);
        clickOpens(header.findViewById(R.id.iv_discount), UserBagActivity.class);
        // The layout_go_elec shortcut sits in a row of its own and opens the map screen with
        // typeId "1" as a string extra.
        assertEquals("1", clickOpens(row(list, R.id.layout_go_elec).findViewById(R.id.layout_go_elec), MapMainActivity.class)
                .getStringExtra("typeId"));
    }

    @Test
    public void claimingTheNewUserCoupon() throws Exception {
        String userId = login("13700000083");
        RecyclerView list = home();
        TextView get = (TextView) row(list, R.id.txt_all).findViewById(R.id.txt_get);
        // The first click claims offer O1 on the server and relabels the button. A second click
        // must get the already-claimed toast instead of a second coupon.
        get.performClick();
        toast("领取成功");
        assertEquals("已领取", get.getText().toString());
        List<Object> offers = new ArrayList<>();
        for (Map<String, Object> c : server.store.coupons.get(userId)) offers.add(c.get("offerId"));
        assertTrue(offers.contains("O1"));

        get.performClick();
        toast("您已领取过该优惠券");

        // Closing the coupon card removes its row from the list, so row then returns null.
        row(list, R.id.txt_all).findViewById(R.id.iv_close).performClick();
        waitFor(() -> row(list, R.id.txt_all) == null);
    }

    @Test
    public void newsListOpensArticlesAndTellsWhenEmpty() throws Exception {
        login("13700000084");
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) news.findViewById(R.id.recycleview_order);
        waitFor(() -> texts(list).contains("空调清洗小常识"));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("夏季用电安全提示", DateUtils.formatDate(1700000000 * 1000L, null))));
        // the list's end: the answer was the whole list, so nothing is asked for again
        server.failNext.add("menu/getHotspotList");
        list.smoothScrollBy(0, 1);
        list.stopScroll();
        // The scroll runs asynchronously, so the sleep and idling the main looper give any page
        // load the chance to run before the check.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertTrue(server.failNext.remove("menu/getHotspotList"));
        assertEquals("https://example.com/news/1", clickOpens(row(list, R.id.rl_layout).findViewById(R.id.rl_layout),
                Html5Activity.class).getStringExtra("url"));

        // Removes the news data so a new screen loads an empty list; the finally block puts it
        // back so later tests still see the news.
        JsonElement all = server.store.data.remove("news");
        try {
            NewsListActivity empty = Robolectric.buildActivity(NewsListActivity.class).setup().get();
            waitFor(() -> "暂无新闻".equals(((TextView) empty.findViewById(R.id.txt_desc)).getText().toString()));
        } finally {
            server.store.data.add("news", all);
        }
        // Built with no extras, NewsDetailActivity still shows its fixed title.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class).setup().get();
        assertEquals("安居快报", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void topicRowOpensTheTopicsScreen() throws Exception {
        login("13700000085");
        RecyclerView list = home();
        Intent intent = clickOpens(row(list, R.id.iv_backgroud).findViewById(R.id.layout_item), TopicAcitvity.class);
        assertEquals("1", intent.getStringExtra("id"));
        TopicAcitvity topics = Robolectric.buildActivity(TopicAcitvity.class, intent).setup().get();
        assertEquals("优惠专题", ((TextView) topics.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView rows = (RecyclerView) topics.findViewById(R.id.recycler_view);
        // Laid out only for its side effect, so that all five expected topic rows exist as
        // children.
        texts(rows);
        assertEquals(5, rows.getChildCount());
    }
}
