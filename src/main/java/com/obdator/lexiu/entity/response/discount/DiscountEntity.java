/*
 * Read-only discount: its id and name, the display names scopeTypeName and scopeLimitName, an
 * endDate held as a long and a price held as a double.
 */
package com.obdator.lexiu.entity.response.discount;

import com.obdator.lexiu.entity.response.BaseEntity;

public class DiscountEntity extends BaseEntity {

    private String discountId;
    private String discountName;
    private String scopeTypeName;
    private String scopeLimitName;
    /**
     * A raw long; this class fixes no unit or epoch for it.
     */
    private long endDate;
    private double price;

    public String getDiscountId() {
        return discountId;
    }

    public String getDiscountName() {
        return discountName;
    }

    public String getScopeTypeName() {
        return scopeTypeName;
    }

    public String getScopeLimitName() {
        return scopeLimitName;
    }

    public long getEndDate() {
        return endDate;
    }

    public double getPrice() {
        return price;
    }
}
