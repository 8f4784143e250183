/*
 * One cart line as held by ShoppingCart, which creates it with quantity 1 and changes it only
 * through setQuantity.
 */
package com.obdator.lexiu.goods.entity.bean;

import com.obdator.lexiu.goods.entity.ProductEntity;

/**
 * A cart line: one product and how many of it.
 */
public class ProductInfo {

    private ProductEntity product;
    private int quantity;

    /**
     * Keeps the given product reference; getId and getName read it, so a null product makes them
     * throw.
     */
    public ProductInfo(ProductEntity product, int quantity) {
        this.product = product;
        this.quantity = quantity;
    }

    /**
     * The product's own id (goodsId), sent as goodsDirecId of the order item.
     */
    public int getId() {
        return product.getGoodsId();
    }

    /**
     * Returns the product's goodsDirecName, not a name of its own.
     */
    public String getName() {
        return product.getGoodsDirecName();
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public ProductEntity getProduct() {
        return product;
    }
}
