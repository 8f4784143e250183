/*
 * Adds one integer, shopNum, to whatever BaseEntity carries, with a plain getter and setter.
 */
package com.obdator.lexiu.goods.entity;

import com.obdator.lexiu.entity.response.BaseEntity;

public class ShopNumEntity extends BaseEntity {

    private int shopNum;

    public int getShopNum() {
        return shopNum;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }
}
