/*
 * Groups the PriceEntity items of one workerTypeName; priceList is null, not empty, when never
 * set.
 */
package com.obdator.lexiu.entity.response;

import java.util.ArrayList;

public class PriceListEntity extends BaseEntity {

    private String workerTypeName;
    private ArrayList<PriceEntity> priceList;

    public String getWorkerTypeName() {
        return workerTypeName;
    }

    public ArrayList<PriceEntity> getPriceList() {
        return priceList;
    }
}
