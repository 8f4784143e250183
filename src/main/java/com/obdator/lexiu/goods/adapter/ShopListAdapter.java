/*
 * Shows ShopEntity items in item_list_shop rows, handing each shop, together with the activity
 * given to the constructor, to ShopViewHolder.bindShop.
 */
package com.obdator.lexiu.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.goods.entity.ShopEntity;
import com.obdator.lexiu.goods.holder.ShopViewHolder;

/**
 * Shop List Adapter
 */
public class ShopListAdapter extends BaseRecyclerAdapter<ShopEntity> {
    /**
     * Package-private and set only by the constructor; passed to every row bind.
     */
    BaseActivity activity;
    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return newViewHolder(itemView,viewType);
    }

    public ShopListAdapter(BaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ShopEntity shop, int position) {
        // Holders of any other type, e.g. from a subclass's newViewHolder, are left unbound.
        if(holder instanceof ShopViewHolder){
            ((ShopViewHolder) holder).bindShop(shop,activity);
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_list_shop;
    }

    public ShopViewHolder newViewHolder(View itemView, int viewType){
        return new ShopViewHolder(itemView);
    }
}
