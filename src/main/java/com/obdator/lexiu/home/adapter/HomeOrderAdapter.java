/*
 * Maps HomeResponseEntity items to ShopQuoteViewHolder rows inflated from item_home_order.
 * BaseRecyclerAdapter calls the create, bind and layout hooks.
 */
package com.obdator.lexiu.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.home.entity.HomeResponseEntity;
import com.obdator.lexiu.home.holder.ShopQuoteViewHolder;

/**
 * The companies' quotes for one home-service order, one ShopQuoteViewHolder row each.
 */
public class HomeOrderAdapter extends BaseRecyclerAdapter<HomeResponseEntity> {

    /**
     * This is passed to every bind call, so each quote row can act on the hosting screen.
     */
    private BaseActivity activity;

    public HomeOrderAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        return new ShopQuoteViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, HomeResponseEntity item, int position) {
        ((ShopQuoteViewHolder) holder).bind(item, activity);
    }

    @Override
    public int getItemLayout(int viewType) {
        // One layout serves every viewType.
        return R.layout.item_home_order;
    }
}
