/*
 * Keeps the cart lines in one list behind an eagerly built singleton: push and pop change
 * quantities, the getters sum them, and find matches lines by goodsId. Every change, even clearing
 * an empty cart, calls changed, which posts a new ShoppingCartChangeEvent, so views can recount
 * after each step.
 */
package com.obdator.lexiu.goods.entity;

import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.goods.entity.bean.ProductInfo;
import com.obdator.lexiu.goods.entity.event.ShoppingCartChangeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The one cart of the app, kept while the app lives: one line per product (goodsId), all of one
 * business (the products' goodsDirecId). Every change posts ShoppingCartChangeEvent.
 */
public class ShoppingCart {

    private static final ShoppingCart INSTANCE = new ShoppingCart();

    private final List<ProductInfo> lines = new ArrayList<>();

    public static ShoppingCart getInstance() {
        return INSTANCE;
    }

    /**
     * Adds one unit. Returns false, and changes nothing, when the cart holds goods of another
     * business.
     */
    public boolean push(ProductEntity product) {
        // Checks only the first line because every accepted push already matched it, so all lines
        // share one goodsDirecId; an empty cart accepts any product.
        if (!lines.isEmpty() && lines.get(0).getProduct().getGoodsDirecId() != product.getGoodsDirecId()) {
            return false;
        }
        ProductInfo line = find(product);
        if (line == null) {
            // Gives a new line a non-null, empty property list; this changes the passed product
            // object itself.
            if (product.getPropertyList() == null) {
                product.setPropertyList(new ArrayList<ProductPropertyEntity>());
            }
            lines.add(new ProductInfo(product, 1));
        } else {
            // A second push of the same goodsId adds to the existing line, e.g. quantity 2 becomes
            // 3; the new product object is not stored.
            line.setQuantity(line.getQuantity() + 1);
        }
        changed();
        return true;
    }

    /**
     * Removes one unit; the line goes at zero. Returns false when the product is not in the cart.
     */
    public boolean pop(ProductEntity product) {
        ProductInfo line = find(product);
        if (line == null) {
            return false;
        }
        line.setQuantity(line.getQuantity() - 1);
        // Removing the last unit drops the line, and once the cart is empty, push accepts a
        // product of any business again.
        if (line.getQuantity() <= 0) {
            lines.remove(line);
        }
        changed();
        return true;
    }

    public int getQuantityForProduct(ProductEntity product) {
        ProductInfo line = find(product);
        return line == null ? 0 : line.getQuantity();
    }

    public int getQuantityForCategory(ProductCategoryEntity category) {
        int quantity = 0;
        if (category.getProducts() != null) {
            for (ProductEntity product : category.getProducts()) {
                quantity += getQuantityForProduct(product);
            }
        }
        return quantity;
    }

    public int getTotalQuantity() {
        int quantity = 0;
        for (ProductInfo line : lines) {
            quantity += line.getQuantity();
        }
        return quantity;
    }

    /**
     * A copy of the lines, never null.
     */
    public List<ProductInfo> getShoppingList() {
        return new ArrayList<>(lines);
    }

    public void clearAll() {
        lines.clear();
        changed();
    }

    /**
     * Matches on goodsId alone, so products with the same goodsId but different property lists
     * share one line.
     */
    private ProductInfo find(ProductEntity product) {
        for (ProductInfo line : lines) {
            if (line.getId() == product.getGoodsId()) {
                return line;
            }
        }
        return null;
    }

    private void changed() {
        BusProvider.get().post(new ShoppingCartChangeEvent());
    }
}
