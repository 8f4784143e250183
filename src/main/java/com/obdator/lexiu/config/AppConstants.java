/*
 * Collects fixed values shared across the app; ORDER_WAIT_MILLIS works out to 300000.
 */
package com.obdator.lexiu.config;

public class AppConstants {

    public static final int PAGE_SIZE = 10;

    /**
     * Photos one order may carry.
     */
    public static final int MAX_PHOTO_COUNT = 4;

    /**
     * How long a new order waits for a worker (5 minutes).
     */
    public static final int ORDER_WAIT_MILLIS = 5 * 60 * 1000;

    /**
     * Built once when this class loads, from BASE_URL as resolved then, so all three pages live
     * under the same backend.
     */
    public static final String USER_AGREEMENT_URL = AppConfig.BASE_URL + "h5/agreement.html";
    public static final String DISCOUNT_RULE_URL = AppConfig.BASE_URL + "h5/coupon_rule.html";
    public static final String ADD_TEACH_URL = AppConfig.BASE_URL + "h5/add_teach.html";

    public static final String SERVICE_PHONE = "4008001234";
}
