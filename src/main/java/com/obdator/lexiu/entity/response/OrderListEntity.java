/*
 * Holds an ArrayList of OrderEntity rows and an int total_count, with getters only.
 */
package com.obdator.lexiu.entity.response;

import java.util.ArrayList;

public class OrderListEntity extends BaseEntity {

    private ArrayList<OrderEntity> rows;
    private int total_count;

    public ArrayList<OrderEntity> getRows() {
        return rows;
    }

    public int getTotal_count() {
        return total_count;
    }
}
