/*
 * Tracks every live screen in a static list and picks the screen that opens an order in a given
 * status. BaseActivity adds each screen in onCreate and removes it in onDestroy, and finishAll
 * closes them all. The three lookups map status codes to screen classes and return null for codes
 * they do not know.
 */
package com.obdator.lexiu.base;

import android.app.Activity;

import com.obdator.lexiu.common.GoodsOrderStatus;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.common.ShopOrderStatus;
import com.obdator.lexiu.goods.ui.activity.ShopOrderDetailActivity;
import com.obdator.lexiu.goods.ui.activity.ShopResponseListActivity;
import com.obdator.lexiu.home.activity.HomeOrderDetailActivity;
import com.obdator.lexiu.home.activity.HomeResponseListActivity;
import com.obdator.lexiu.ui.activity.OrderAcceptActivity;
import com.obdator.lexiu.ui.activity.OrderCancelActivity;
import com.obdator.lexiu.ui.activity.OrderPayActivity;
import com.obdator.lexiu.ui.activity.OrderRepayActivity;
import com.obdator.lexiu.ui.activity.OrderWaitingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens alive now, and which screen shows an order in which status.
 */
public class AppActivityStack {

    /**
     * Static, so it lives as long as the process and holds each screen until its onDestroy removes
     * it.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // The loop runs over a copy, so a remove during it cannot break the iteration; entries
        // leave the list only as each screen's onDestroy runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Repair orders (RepairOrderStatus): unpaid deposit, waiting for a worker, accepted or in
     * repair, ended/paid/closed, cancelled. Null for any other status.
     */
    public static Class<?> getOrderActivity(int status) {
        if (status == RepairOrderStatus.STATUS_INT.getState()) {
            return OrderRepayActivity.class;
        } else if (status == RepairOrderStatus.STATUS_WAIT.getState()) {
            return OrderWaitingActivity.class;
        } else if (status == RepairOrderStatus.STATUS_ACCEPT.getState()
                || status == RepairOrderStatus.STATUS_START.getState()) {
            // Two statuses share one screen here, and STATUS_END, STATUS_COMMENT and STATUS_CLOSE
            // likewise share OrderPayActivity.
            return OrderAcceptActivity.class;
        } else if (status == RepairOrderStatus.STATUS_END.getState()
                || status == RepairOrderStatus.STATUS_COMMENT.getState()
                || status == RepairOrderStatus.STATUS_CLOSE.getState()) {
            return OrderPayActivity.class;
        } else if (status == RepairOrderStatus.STATUS_CANCEL.getState()) {
            return OrderCancelActivity.class;
        }
        // Callers must handle null before opening a screen.
        return null;
    }

    /**
     * Goods orders (GoodsOrderStatus): before payment the shop quotes, where one is picked and
     * paid; from payment on the order detail. Null for any other status.
     */
    public static Class<?> getShopOrderActivity(int status) {
        if (status == GoodsOrderStatus.STATUS_INIT.getState()
                || status == GoodsOrderStatus.STATUS_SELCECT.getState()) {
            return ShopResponseListActivity.class;
        } else if (GoodsOrderStatus.getDesc(status) != null) {
            return ShopOrderDetailActivity.class;
        }
        return null;
    }

    /**
     * Home-service orders (ShopOrderStatus): before payment the company quotes, where one is
     * picked and paid; from payment on the order detail. Null for any other status.
     */
    public static Class<?> getHomeOrderActivity(int status) {
        if (status == ShopOrderStatus.STATUS_INIT.getState()
                || status == ShopOrderStatus.STATUS_SELCECT.getState()) {
            return HomeResponseListActivity.class;
        } else if (ShopOrderStatus.getDesc(status) != null) {
            return HomeOrderDetailActivity.class;
        }
        return null;
    }
}
