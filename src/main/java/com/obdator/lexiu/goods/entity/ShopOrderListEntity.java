/*
 * Holds an ArrayList of ShopOrderEntity rows and an int total_count, the same shape as
 * OrderListEntity.
 */
package com.obdator.lexiu.goods.entity;

import com.obdator.lexiu.entity.response.BaseEntity;

import java.util.ArrayList;

public class ShopOrderListEntity extends BaseEntity {

    private ArrayList<ShopOrderEntity> rows;
    private int total_count;

    public ArrayList<ShopOrderEntity> getRows() {
        return rows;
    }

    public int getTotal_count() {
        return total_count;
    }
}
