/*
 * Sets up repair orders on the server in a chosen status and reads Robolectric views for the
 * screen tests that extend it. The view helpers rest on texts, whose forced layout of a
 * RecyclerView is what makes its rows exist, so rows and scroll call it first and drop its result.
 */
package com.obdator.lexiu.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.OrderEntity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Server calls and list reading shared by the orders, workers and price guide tests. */
public abstract class ScreenTestBase extends AppTestBase {

    /** A new repair order of the worker, taken by the server's rules to status (0 to 6); returns its id. */
    protected static String repairOrder(String workerUserId, int status) throws Exception {
        String id = call("user/ceatePreOrder", OrderEntity.class, "workerUserId", workerUserId, "addr", "天府大道1号",
                "lat", 30.5728, "lng", 104.0668).getData().getOrderId();
        // Status 3 runs pay/notify, worker/accept and worker/start; 5 and 6 run all five steps and
        // 6 then posts a comment, while 0 or less runs none.
        String[] steps = {"pay/notify", "worker/accept", "worker/start", "worker/end", "pay/notify"};
        for (int i = 0; i < Math.min(status, 5); i++) control(steps[i], "orderId", id);
        if (status == 6) call("user/saveOrderComment", BaseEntity.class, "orderId", id, "commentScore", 4, "commentType", 1);
        return id;
    }

    /** Lays the view out (tall enough for every row) and gathers the texts it shows. */
    protected static List<String> texts(View view) {
        if (view instanceof RecyclerView) {
            // A RecyclerView makes child views only in layout, so an exact 1080 by 20000 pixel
            // pass binds every row that fits.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
        }
        List<String> out = new ArrayList<>();
        // Only the TextView's own visibility is checked, so one under a hidden parent is still
        // gathered; buttons and edit fields are TextViews too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The list's laid-out rows, in order. */
    protected static List<View> rows(RecyclerView list) {
        texts(list);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** Scrolls the list (its last row in view), as a user's fling at its end does. */
    protected static void scroll(RecyclerView list) {
        texts(list);
        // A one-pixel smooth scroll, stopped at once so it does not run on afterwards.
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }

    protected static Intent clickOpens(View view, Class<?> screen) {
        // Clearing first makes the checked intent the one this click started; if the click starts
        // nothing, getComponent is read on null and the test fails with an exception.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        view.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
