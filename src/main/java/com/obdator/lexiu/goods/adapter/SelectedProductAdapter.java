/*
 * Binds ProductInfo items into item_selected_product rows through BaseRecyclerAdapter, creating
 * one ProductInfoViewHolder per row.
 */
package com.obdator.lexiu.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.goods.entity.bean.ProductInfo;
import com.obdator.lexiu.goods.holder.ProductInfoViewHolder;

/**
 * Selected Product Adapter
 */
public class SelectedProductAdapter extends BaseRecyclerAdapter<ProductInfo> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView,viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ProductInfo item, int position) {
        // Holders of any other type, e.g. from a subclass's newViewHolder, are left unbound.
        if(holder instanceof ProductInfoViewHolder){
            ((ProductInfoViewHolder) holder).bindProductInfo(item);
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_selected_product;
    }

    /**
     * Ignores viewType, so every row gets the same holder type; subclasses can override this to
     * supply another.
     */
    public ProductInfoViewHolder newViewHolder(View itemView, int viewType){
        return new ProductInfoViewHolder(itemView);
    }
}
