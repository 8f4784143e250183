/*
 * Exercises the worker screens against the stub server through ScreenTestBase helpers. The detail
 * list shows the worker, a comment count and at most three comments, and links to all comments and
 * to ordering. Collecting changes the server's favourites and the favourites screen, and
 * uncollecting reverses both. The comments screen pages by ten on scroll, and the price guide,
 * both standalone and as a MainActivity page, must mirror the server's price data and end a failed
 * refresh.
 */
package com.obdator.lexiu.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdator.lexiu.R;
import com.obdator.lexiu.common.EvaluationLevel;
import com.obdator.lexiu.entity.bean.WorkerInfo;
import com.obdator.lexiu.ui.ScreenTestBase;
import com.obdator.lexiu.ui.fragment.PriceFragment;
import com.obdator.lexiu.ui.holder.PriceRemarkViewHolder;
import com.obdator.pulltorefresh.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A worker's detail, collecting and my favourites, a worker's comments, the price guide. */
public class WorkerDetailActivityTest extends ScreenTestBase {

    /**
     * Runs WorkerDetailActivity through setup with the worker id as a string extra and the type as
     * an int extra, the same pair the favourites row is asserted to pass.
     */
    private static WorkerDetailActivity detail(String workerUserId, int workerTypeId) {
        Intent intent = new Intent().putExtra("workerUserId", workerUserId).putExtra("workerTypeId", workerTypeId);
        return Robolectric.buildActivity(WorkerDetailActivity.class, intent).setup().get();
    }

    /** How many comments the server holds for the worker. */
    private static int comments(String workerUserId) {
        int n = 0;
        // Counts straight from the server's comment store, so the expected totals follow the
        // fixtures and any orders created earlier rather than a fixed number.
        for (Map<String, Object> c : server.store.comments) if (workerUserId.equals(c.get("workerUserId"))) n++;
        return n;
    }

    private static int commentRows(RecyclerView list) {
        int n = 0;
        // A row counts only if it holds a comment name view, so other rows in the same list are
        // skipped.
        for (View row : rows(list)) if (row.findViewById(R.id.txt_comment_name) != null) n++;
        return n;
    }

    @Test
    public void workerDetailShowsTheWorkerAndFirstCommentsAndOrdersThisWorker() throws Exception {
        login("13700001201");
        WorkerDetailActivity screen = detail("W1", 1);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycleview);
        waitFor(() -> texts(list).contains("张师傅"));
        int total = comments("W1");
        assertTrue(texts(list).contains("评论(" + total + ")"));
        // The detail shows at most three comments: five stored show three, two stored show two.
        assertEquals(Math.min(3, total), commentRows(list));
        assertEquals("W1", clickOpens(rows(list).get(0).findViewById(R.id.txt_more), WorkerCommentActivity.class)
                .getStringExtra("workerUserId"));

        Intent order = clickOpens(screen.findViewById(R.id.txt_order), OrderPrepayActivity.class);
        assertEquals("W1", order.getStringExtra("workerUserId"));
        assertEquals(1, order.getIntExtra("workerTypeId", 0));
        // The order intent carries the loaded WorkerInfo as a Serializable extra, and the prepay
        // screen built from that intent shows the name from it.
        WorkerInfo info = (WorkerInfo) order.getSerializableExtra("workerInfo");
        assertEquals("张师傅", info.getUserName());
        OrderPrepayActivity prepay = Robolectric.buildActivity(OrderPrepayActivity.class, order).setup().get();
        assertEquals("张师傅", ((TextView) prepay.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void collectingFindsTheWorkerInMyFavouritesThenUncollecting() throws Exception {
        String user = login("13700001202");
        WorkerCollectActivity none = Robolectric.buildActivity(WorkerCollectActivity.class).setup().get();
        // With no favourites the screen must both toast the empty message and show the 404 image.
        toast("暂无收藏技工");
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_404).getVisibility());

        WorkerDetailActivity screen = detail("W4", 2);
        TextView collect = (TextView) screen.findViewById(R.id.txt_collect);
        waitFor(() -> texts((View) screen.findViewById(R.id.recycleview)).contains("赵师傅"));
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        waitFor(() -> "已收藏".equals(collect.getText().toString()));
        // The click must reach the server and not just change the label: the store's favourites
        // for this user now hold W4.
        assertTrue(server.store.favourites(user).contains("W4"));

        WorkerCollectActivity favourites = Robolectric.buildActivity(WorkerCollectActivity.class).setup().get();
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recycleview);
        waitFor(() -> texts(list).contains("赵师傅"));
        assertEquals(1, rows(list).size());
        assertEquals(View.GONE, favourites.findViewById(R.id.iv_404).getVisibility());
        Intent again = clickOpens(rows(list).get(0), WorkerDetailActivity.class);
        assertEquals("W4", again.getStringExtra("workerUserId"));
        assertEquals(2, again.getIntExtra("workerTypeId", 0));

        WorkerDetailActivity reopened = Robolectric.buildActivity(WorkerDetailActivity.class, again).setup().get();
        TextView uncollect = (TextView) reopened.findViewById(R.id.txt_collect);
        // The reopened detail gets the collected state on load, so the label reads collected
        // before any click.
        waitFor(() -> "已收藏".equals(uncollect.getText().toString()));
        uncollect.performClick();
        waitFor(() -> "收藏".equals(uncollect.getText().toString()));
        assertFalse(server.store.favourites(user).contains("W4"));
        // Clears the earlier empty-message toast, so the next toast wait cannot be satisfied by
        // the old one.
        ShadowToast.reset();
        WorkerCollectActivity emptied = Robolectric.buildActivity(WorkerCollectActivity.class).setup().get();
        toast("暂无收藏技工");
        assertEquals(View.VISIBLE, emptied.findViewById(R.id.iv_404).getVisibility());
    }

    @Test
    public void commentsScreenPagesThroughTheWorkersComments() throws Exception {
        login("13700001203");
        // Eleven orders for W5 at status 6 are created before the count, which is read back from
        // the store rather than assumed.
        for (int i = 0; i < 11; i++) repairOrder("W5", 6);
        int total = comments("W5");
        WorkerCommentActivity screen = Robolectric.buildActivity(WorkerCommentActivity.class,
                new Intent().putExtra("workerUserId", "W5")).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycleview);
        // The first page is ten comment rows. One scroll asks for the next page, so the rows reach
        // twenty, or the total if fewer (eleven stored gives eleven).
        waitFor(() -> commentRows(list) == 10);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("用户", EvaluationLevel.getDesc(1))));
        scroll(list);
        waitFor(() -> commentRows(list) == Math.min(20, total));
    }

    @Test
    public void priceGuideListsTheServersTypesAndPricesAndItsRefreshEndsAfterAnError() throws Exception {
        PriceActivity screen = Robolectric.buildActivity(PriceActivity.class).setup().get();
        checkPrices((RecyclerView) screen.findViewById(R.id.recycleview_price));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The same list is checked inside MainActivity's PriceFragment; the loop checks
            // nothing if that fragment is not attached.
            if (f instanceof PriceFragment) checkPrices((RecyclerView) f.getView().findViewById(R.id.recycleview_price));
        }
    }

    /** One card per worker type with its prices, then the remark; a refresh whose load fails ends. */
    private static void checkPrices(RecyclerView list) throws Exception {
        // The remark row's text is the sign that loading has finished.
        waitFor(() -> texts(list).contains("以上价格仅供参考"));
        JsonArray prices = server.store.data.getAsJsonArray("prices");
        List<View> rows = rows(list);
        // One card per server entry plus the trailing remark row; four types, for example, give
        // five rows.
        assertEquals(prices.size() + 1, rows.size());
        for (int i = 0; i < prices.size(); i++) {
            JsonObject type = prices.get(i).getAsJsonObject();
            List<String> card = texts(rows.get(i));
            // A card's first text must be the type name, while each price name and value only has
            // to appear somewhere in the card.
            assertEquals(type.get("workerTypeName").getAsString(), card.get(0));
            for (JsonElement p : type.getAsJsonArray("priceList")) {
                assertTrue(card.contains(p.getAsJsonObject().get("priceName").getAsString()));
                assertTrue(card.contains(p.getAsJsonObject().get("priceValue").getAsString()));
            }
        }
        assertTrue(list.getChildViewHolder(rows.get(prices.size())) instanceof PriceRemarkViewHolder);

        ShadowToast.reset();
        // Makes the server fail the next price list request, so the refresh's load fails.
        server.failNext.add("sys/getPriceList");
        PtrFrameLayout refresh = (PtrFrameLayout) list.getParent();
        refresh.autoRefresh();
        // autoRefresh moves the list down at once. The list returning to zero offset after the
        // error toast shows that the refresh ended.
        assertTrue(list.getTranslationY() > 0);
        toast("服务器繁忙");
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}
