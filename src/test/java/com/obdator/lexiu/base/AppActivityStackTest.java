/*
 * Checks, for three order kinds, the mapping from an order's state number to the screen that opens
 * it, and which home order states count as final. The goods and home kinds are checked over every
 * value of their enum. One number per kind that matches no state must map to null.
 */
package com.obdator.lexiu.base;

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

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AppActivityStackTest {

    @Test
    public void repairOrdersGoToTheScreenOfTheirStatus() {
        // ACCEPT and START share one screen, and END, COMMENT and CLOSE all share the pay screen.
        assertEquals(OrderRepayActivity.class, AppActivityStack.getOrderActivity(RepairOrderStatus.STATUS_INT.getState()));
        assertEquals(OrderWaitingActivity.class, AppActivityStack.getOrderActivity(RepairOrderStatus.STATUS_WAIT.getState()));
        assertEquals(OrderAcceptActivity.class, AppActivityStack.getOrderActivity(RepairOrderStatus.STATUS_ACCEPT.getState()));
        assertEquals(OrderAcceptActivity.class, AppActivityStack.getOrderActivity(RepairOrderStatus.STATUS_START.getState()));
        assertEquals(OrderPayActivity.class, AppActivityStack.getOrderActivity(RepairOrderStatus.STATUS_END.getState()));
        assertEquals(OrderPayActivity.class, AppActivityStack.getOrderActivity(RepairOrderStatus.STATUS_COMMENT.getState()));
        assertEquals(OrderPayActivity.class, AppActivityStack.getOrderActivity(RepairOrderStatus.STATUS_CLOSE.getState()));
        assertEquals(OrderCancelActivity.class, AppActivityStack.getOrderActivity(RepairOrderStatus.STATUS_CANCEL.getState()));
        // A state number with no match gives null rather than a default screen.
        assertNull(AppActivityStack.getOrderActivity(7));
    }

    @Test
    public void goodsOrdersGoToTheQuotesUntilPaidThenToTheDetail() {
        for (GoodsOrderStatus status : GoodsOrderStatus.values()) {
            // INIT and SELCECT go to the quote list. Every other value of the enum, including any
            // added later, must go to the detail screen.
            boolean unpaid = status == GoodsOrderStatus.STATUS_INIT || status == GoodsOrderStatus.STATUS_SELCECT;
            // status.name() as the message names the value that failed.
            assertEquals(status.name(), unpaid ? ShopResponseListActivity.class : ShopOrderDetailActivity.class,
                    AppActivityStack.getShopOrderActivity(status.getState()));
        }
        assertNull(AppActivityStack.getShopOrderActivity(8));
    }

    @Test
    public void homeOrdersGoToTheQuotesUntilPaidThenToTheDetail() {
        // Home orders use ShopOrderStatus while goods orders use GoodsOrderStatus, so the two
        // loops cover different enums.
        for (ShopOrderStatus status : ShopOrderStatus.values()) {
            boolean unpaid = status == ShopOrderStatus.STATUS_INIT || status == ShopOrderStatus.STATUS_SELCECT;
            assertEquals(status.name(), unpaid ? HomeResponseListActivity.class : HomeOrderDetailActivity.class,
                    AppActivityStack.getHomeOrderActivity(status.getState()));
        }
        assertNull(AppActivityStack.getHomeOrderActivity(9));
    }

    @Test
    public void homeOrdersEndOnceRatedCancelledOrRefunded() {
        for (ShopOrderStatus status : ShopOrderStatus.values()) {
            // Exactly these three states are final; every other value must give false.
            boolean end = status == ShopOrderStatus.STATUS_COMMENTED_CLOSED || status == ShopOrderStatus.STATUS_CANCEL
                    || status == ShopOrderStatus.STATUS_REFUND;
            assertEquals(status.name(), end, ShopOrderStatus.isEndStatus(status.getState()));
        }
    }
}
