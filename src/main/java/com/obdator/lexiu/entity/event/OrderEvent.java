/*
 * Wraps an order id with its status code as a string; each check compares status to one fixed code
 * through the literal's equals, so a null status makes every check false without an exception.
 */
package com.obdator.lexiu.entity.event;

public class OrderEvent {

    public String status;
    public String id;

    public OrderEvent(String status, String id) {
        this.status = status;
        this.id = id;
    }

    /**
     * 已接单
     */
    public boolean isAcceppt() {
        return "1".equals(status);
    }

    /**
     * 已接单已买单
     */
    public boolean isAcceptShop() {
        // Two codes, 6 and 8, both count as accepted and paid.
        return "6".equals(status) || "8".equals(status);
    }

    /**
     * 已接单未买单
     */
    public boolean isSendShop() {
        return "7".equals(status);
    }

    /**
     * 人工取消订单
     */
    public boolean isManualCancel() {
        return "5".equals(status);
    }

    /**
     * 已开始
     */
    public boolean isStart() {
        return "2".equals(status);
    }

    /**
     * 已结束
     */
    public boolean isEnd() {
        return "3".equals(status);
    }

    /**
     * 待支付
     */
    public boolean isCrashPay() {
        return "4".equals(status);
    }
}
