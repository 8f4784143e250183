/*
 * Read-only pay reply. Every field, timestamp included, is held as a String, so any conversion to
 * numbers is left to the caller.
 */
package com.obdator.lexiu.entity.response;

/**
 * isCanPay "1": pay through WeChat with the other fields; "2": nothing left to pay.
 */
public class OrderPayEntity extends BaseEntity {

    /**
     * Reads null when never set, in which case neither documented case matches.
     */
    private String isCanPay;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * A field cannot be named package because that is a Java keyword, hence packageValue.
     */
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getIsCanPay() {
        return isCanPay;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
