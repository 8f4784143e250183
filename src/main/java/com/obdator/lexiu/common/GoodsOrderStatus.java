/*
 * Defines the goods-order lifecycle as numbered states 0 to 7 with display text, plus a lookup
 * from number to text and a test for terminal states. Callers pass the stored int, not the
 * constant.
 */
package com.obdator.lexiu.common;

public enum GoodsOrderStatus {

    STATUS_INIT(0, "已下单，未选定商家"),
    STATUS_SELCECT(1, "已选定商家，未支付"),
    STATUS_PAY(2, "已支付，选定商家"),
    STATUS_SEND(3, "派送中，商家已发货"),
    STATUS_ACCEPT(4, "已签收，未评价"),
    STATUS_COMMENT(5, "已评价，订单关闭"),
    STATUS_CANCEL(6, "已取消"),
    STATUS_REFUND(7, "已退款");

    private int state;
    private String msg;

    GoodsOrderStatus(int status, String msg) {
        this.state = status;
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 获取status对应的含义
     *
     * @param state
     * @return String
     */
    public static String getDesc(int state) {
        // Linear scan over all constants; a number with no constant gives null.
        GoodsOrderStatus[] statusList = GoodsOrderStatus.values();
        for (GoodsOrderStatus testStatus : statusList) {
            if (testStatus.getState() == state) {
                return testStatus.getMsg();
            }
        }
        return null;
    }

    /**
     * 检查是否是订单的结束状态
     *
     * @param state
     * @return
     */
    public static boolean isEndStatus(int state) {
        // Any number of 5 or more counts as ended: 5, 6 and 7 give true, 4 gives false, and an
        // unlisted 8 also gives true.
        if (state >= STATUS_COMMENT.getState()) {
            return true;
        }

        return false;
    }
}
