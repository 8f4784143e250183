/*
 * A shop list row: shopUserId, shopName, addr, and position as doubles lat and lng;
 * ShopMapListActivity hands lists of these to its adapter.
 */
package com.obdator.lexiu.goods.entity;

import com.obdator.lexiu.entity.response.BaseEntity;

public class ShopEntity extends BaseEntity {

    private String shopUserId;
    private String shopName;
    private String addr;
    private double lat;
    private double lng;

    public String getShopUserId() {
        return shopUserId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAddr() {
        return addr;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
