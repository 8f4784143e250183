/*
 * Binds ProductPropertyEntity items into item_product_property rows through BaseRecyclerAdapter,
 * creating one PropertyViewHolder per row.
 */
package com.obdator.lexiu.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.goods.entity.ProductPropertyEntity;
import com.obdator.lexiu.goods.holder.PropertyViewHolder;

/**
 * Product Property Adapter
 */
public class ProductPropertyAdapter extends BaseRecyclerAdapter<ProductPropertyEntity> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView,viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ProductPropertyEntity item, int position) {
        // Holders of any other type, e.g. from a subclass's newViewHolder, are left unbound.
        if(holder instanceof PropertyViewHolder){
            ((PropertyViewHolder) holder).bindProperty(item);
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_product_property;
    }

    /**
     * Ignores viewType, so every row gets the same holder type; subclasses can override this to
     * supply another.
     */
    public PropertyViewHolder newViewHolder(View itemView, int viewType){
        return new PropertyViewHolder(itemView);
    }
}
