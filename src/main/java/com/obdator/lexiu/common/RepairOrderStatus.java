/*
 * Defines repair-order states, each with a number, a repair-side text and a shorter home-service
 * text, plus lookups from number to either text and a terminal-state test. Numbers do not follow
 * declaration order: cancel is 9 and close is 6, so every lookup matches the stored number, never
 * the position.
 */
package com.obdator.lexiu.common;

public enum RepairOrderStatus {

    /**
     * The first two states have an empty home text, so getHomeDesc returns an empty string rather
     * than null for 0 and 1.
     */
    STATUS_INT(0, "已下单，未支付定金", ""),
    STATUS_WAIT(1, "已支付定金，等待接单", ""),
    STATUS_ACCEPT(2, "已接单,还未开始维修", "待上门，未开始服务"),
    STATUS_START(3, "维修中", "服务中"),
    STATUS_END(4, "维修结束，未支付", "服务结束"),
    STATUS_COMMENT(5, "已支付，未评价", "服务结束"),
    STATUS_CANCEL(9, "已取消", "已取消"),
    STATUS_CLOSE(6, "已评价，订单关闭", "服务结束");

    private int state;
    private String msg;
    private String homeMsg;

    RepairOrderStatus(int status, String msg, String homeMsg) {
        this.state = status;
        this.msg = msg;
        this.homeMsg = homeMsg;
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
        RepairOrderStatus[] statusList = RepairOrderStatus.values();
        for (RepairOrderStatus testStatus : statusList) {
            if (testStatus.getState() == state) {
                return testStatus.getMsg();
            }
        }
        return null;
    }

    public String getHomeMsg() {
        return homeMsg;
    }

    /**
     * 获取status对应的含义
     *
     * @param state
     * @return String
     */
    public static String getHomeDesc(int state) {
        RepairOrderStatus[] statusList = RepairOrderStatus.values();
        for (RepairOrderStatus testStatus : statusList) {
            if (testStatus.getState() == state) {
                return testStatus.getHomeMsg();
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
        // With threshold 5, comment (5), close (6) and cancel (9) all count as ended, while end
        // (4) does not.
        if (state >= STATUS_COMMENT.getState()) {
            return true;
        }

        return false;
    }
}
