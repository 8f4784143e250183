/*
 * Defines shop-service order states with numbers and display text, a number-to-text lookup, and a
 * terminal-state test. The in-service state carries number 8 while sitting mid-list, so numeric
 * order and declaration order differ.
 */
package com.obdator.lexiu.common;

public enum ShopOrderStatus {

    STATUS_INIT(0, "已下单，未选定商家"),
    STATUS_SELCECT(1, "已选定商家，未支付"),
    STATUS_PAYED_NO_SELCECTED_WORKER(2, "已支付，待指派技师"),
    STATUS_SELECTED_WORKER_NO_START_SERVICE(3, "已派保洁师，待上门"),
    STATUS_SERVICEING(8, "已上门，服务中"),
    STATUS_SERVICE_END_NO_COMMENT(4, "已结束，待评价"),
    STATUS_COMMENTED_CLOSED(5, "已评价，订单关闭"),
    STATUS_CANCEL(6, "已取消"),
    STATUS_REFUND(7, "已退款");

    private int state;
    private String msg;

    ShopOrderStatus(int status, String msg) {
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
        ShopOrderStatus[] statusList = ShopOrderStatus.values();
        for (ShopOrderStatus testStatus : statusList) {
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
        // Numbers 5 and up are terminal except 8, the in-service state: 5, 6 and 7 give true,
        // while 8 and 4 give false.
        if (state >= STATUS_COMMENTED_CLOSED.getState() && state != STATUS_SERVICEING.getState()) {
            return true;
        }

        return false;
    }

}
