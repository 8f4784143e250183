/*
 * Holds a create-order result: a shop order id, reached through setShopOrderId and getShopOrderId
 * although stored in the field orderId, plus an int mold.
 */
package com.obdator.lexiu.home.entity;

import com.obdator.lexiu.entity.response.BaseEntity;

public class HomeCreateOrderEntity extends BaseEntity {
    private String orderId;
    private int mold;
    public void setShopOrderId(String orderId) {
        this.orderId = orderId;
    }


    public String getShopOrderId() {
        return orderId;
    }

    public int getMold() {
        return mold;
    }

    public void setMold(int mold) {
        this.mold = mold;
    }
}
