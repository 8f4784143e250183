/*
 * Receives product categories as ProductCategoryEntity items, or an error message string to
 * display.
 */
package com.obdator.lexiu.ui.view;

import com.obdator.lexiu.goods.entity.ProductCategoryEntity;

import java.util.ArrayList;

public interface ShopProductView {
    void showCategories(ArrayList<ProductCategoryEntity> list);
    void showError(String msg);
}
