/*
 * Shows ProductCategoryEntity items in a BaseListAdapter list, inflating item_product_category for
 * each row and handing each row's entity to CategoryViewHolder.bindCategory.
 */
package com.obdator.lexiu.goods.adapter;

import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseListAdapter;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.goods.entity.ProductCategoryEntity;
import com.obdator.lexiu.goods.holder.CategoryViewHolder;

/**
 * Product Category Adapter
 */
public class ProductCategoryAdapter extends BaseListAdapter {
    @Override
    protected BaseViewHolder createViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position) {
        // The cast needs every holder to come from newViewHolder; a subclass overriding it must
        // still return a CategoryViewHolder.
        bindProductCategory((CategoryViewHolder) holder,position);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_product_category;
    }

    /**
     * Factory hook that a subclass can override to supply its own holder.
     */
    protected CategoryViewHolder newViewHolder(View itemView){
        return new CategoryViewHolder(itemView);
    }

    protected void bindProductCategory(CategoryViewHolder holder,int position){
        holder.bindCategory((ProductCategoryEntity) getItem(position));
    }
}
