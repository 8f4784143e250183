/*
 * Names jump targets by a string key, such as h5 or shop, paired with descriptive text; no lookup
 * from key to constant exists here.
 */
package com.obdator.lexiu.common;

public enum JumpType {

    TYPE_H5("h5", "跳转H5页面"),

    TYPE_WORKER("worker", "技工详情"),
    TYPE_SHOP("shop", "商店详情"),
    TYPE_JOIN("join", "加盟"),
    TYPE_TOPIC("topic", "专题");;

    private String type;
    private String msg;

    JumpType(String type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
