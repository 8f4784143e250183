/*
 * One named price, with both name and value kept as strings.
 */
package com.obdator.lexiu.entity.response;

public class PriceEntity extends BaseEntity {

    private String priceName;
    private String priceValue;

    public String getPriceName() {
        return priceName;
    }

    public String getPriceValue() {
        return priceValue;
    }
}
