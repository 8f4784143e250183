/*
 * Adds an order id string and an integer mold to BaseEntity. The accessors call the id
 * ShopOrderId, though the stored field is named orderId.
 */
package com.obdator.lexiu.goods.entity;

import com.obdator.lexiu.entity.response.BaseEntity;

public class ShopOrderCreateEntity extends BaseEntity {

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
