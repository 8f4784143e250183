/*
 * Binds DiscountEntity items to DiscountViewHolder rows that all use one layout. It fills in the
 * hooks that BaseRecyclerAdapter calls to create, inflate and bind each row.
 */
package com.obdator.lexiu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.entity.response.discount.DiscountEntity;
import com.obdator.lexiu.ui.holder.DiscountViewHolder;
import com.obdator.lexiu.utils.ItemBinder;

public class DiscountBagAdapter extends BaseRecyclerAdapter<DiscountEntity> {


    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        // viewType is ignored, so every row gets the same holder. The holder is built through a
        // public method, which lets subclasses override its construction.
        return createDiscountViewHolder(view, viewType);
    }

    public DiscountViewHolder createDiscountViewHolder(View view, int viewType) {
        return new DiscountViewHolder(view);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_user_bag;
    }

    @Override
    public void setItemListener(ItemBinder<DiscountEntity> listener) {
        // Only forwards to the base class; the listener is stored and used there.
        super.setItemListener(listener);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, DiscountEntity entity, int position) {
        // Any holder of another class is left unbound.
        if (viewHolder instanceof DiscountViewHolder) {
            ((DiscountViewHolder) viewHolder).bind(entity);
        }


    }
}
