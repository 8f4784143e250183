/*
 * Adapts a list of ProductInfo to shopping-cart rows. Each row inflates item_shopping_cart
 * whatever the view type and gets a ShoppingCartViewHolder, and the row's ProductInfo is handed to
 * bindProductInfo. createViewHolder delegates to the public createProductHolder, which ignores
 * viewType.
 */
package com.obdator.lexiu.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.goods.entity.bean.ProductInfo;
import com.obdator.lexiu.goods.holder.ShoppingCartViewHolder;

public class ProductAdapter extends BaseRecyclerAdapter<ProductInfo> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(View rootView, int viewType) {
        return createProductHolder(rootView, viewType);
    }

    public ShoppingCartViewHolder createProductHolder(View rootView, int viewType){
        return new ShoppingCartViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ProductInfo data, int position) {
        // A holder of any other class is left unbound.
        if(holder instanceof ShoppingCartViewHolder){
            ((ShoppingCartViewHolder) holder).bindProductInfo(data);
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_shopping_cart;
    }
}
