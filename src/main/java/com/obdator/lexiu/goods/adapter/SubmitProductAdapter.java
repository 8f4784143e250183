/*
 * Binds ShopResponseEntity.ProductEntity items into item_submit_product rows through
 * BaseRecyclerAdapter, creating one ProductEntityViewHolder per row.
 */
package com.obdator.lexiu.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.goods.entity.ShopResponseEntity;
import com.obdator.lexiu.goods.holder.ProductEntityViewHolder;

/**
 * Submit Product Adapter
 */
public class SubmitProductAdapter extends BaseRecyclerAdapter<ShopResponseEntity.ProductEntity> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView,viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ShopResponseEntity.ProductEntity item, int position) {
        // Holders of any other type, e.g. from a subclass's newViewHolder, are left unbound.
        if(holder instanceof ProductEntityViewHolder){
            ((ProductEntityViewHolder) holder).bindProductEntity(item);
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_submit_product;
    }

    /**
     * Ignores viewType, so every row gets the same holder type; subclasses can override this to
     * supply another.
     */
    public ProductEntityViewHolder newViewHolder(View itemView, int viewType){
        return new ProductEntityViewHolder(itemView);
    }
}
