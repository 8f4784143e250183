/*
 * Maps the three rating levels, numbered 1 to 3, to their display text, with a reverse lookup from
 * number to text.
 */
package com.obdator.lexiu.common;

public enum EvaluationLevel {

    TYPE_1(1, "满意"),
    TYPE_2(2, "一般"),
    TYPE_3(3, "不满意");

    private int state;
    private String msg;

    EvaluationLevel(int status, String msg) {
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
        // Scans the constants in declaration order and returns the text of the first with a
        // matching number; an unknown number such as 0 gives null.
        EvaluationLevel[] statusList = EvaluationLevel.values();
        for (EvaluationLevel testStatus : statusList) {
            if (testStatus.getState() == state) {
                return testStatus.getMsg();
            }
        }
        return null;
    }
}
