/*
 * Shows DiscountEntity rows in a BaseRecyclerAdapter, with every row using the
 * item_user_select_bag layout and bound by SelectBagViewHolder.
 */
package com.obdator.lexiu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.entity.response.discount.DiscountEntity;
import com.obdator.lexiu.ui.holder.SelectBagViewHolder;

public class DiscountAdapter extends BaseRecyclerAdapter<DiscountEntity> {

    @Override
    public SelectBagViewHolder createViewHolder(View itemView, int viewType) {
        return new SelectBagViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, DiscountEntity entity, int position) {
        // Only a SelectBagViewHolder is bound; any other holder is left untouched.
        if (holder instanceof SelectBagViewHolder) {
            ((SelectBagViewHolder) holder).bind(entity);
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        // The same layout is returned whatever viewType is, so the list has a single row type.
        return R.layout.item_user_select_bag;
    }
}
