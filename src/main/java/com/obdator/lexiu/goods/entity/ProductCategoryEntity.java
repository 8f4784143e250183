/*
 * Pairs a goodsDirecName with its list of ProductEntity items.
 */
package com.obdator.lexiu.goods.entity;

import com.obdator.lexiu.entity.response.BaseEntity;

import java.util.List;

/**
 * A top-level goods category; list holds its products.
 */
public class ProductCategoryEntity extends BaseEntity {

    private String goodsDirecName;
    private List<ProductEntity> list;

    public String getGoodsDirecName() {
        return goodsDirecName;
    }

    /**
     * Returns the list field itself, which may be null; ShoppingCart.getQuantityForCategory checks
     * for that.
     */
    public List<ProductEntity> getProducts() {
        return list;
    }
}
