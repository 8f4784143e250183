/*
 * Holds the views of one adapter row for an item of type T, together with the ItemBinder its
 * adapter sets. Subclasses fill the row in bind, which does nothing here.
 */
package com.obdator.lexiu.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.utils.ItemBinder;

/**
 * A row holder (RecyclerView or ListView) for items of type T, with the listener its adapter
 * hands it.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Stays null until the adapter calls setItemListener. Subclasses reach it through
     * getItemListener.
     */
    private ItemBinder<T> itemListener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item) {
    }

    public void setItemListener(ItemBinder<T> itemListener) {
        this.itemListener = itemListener;
    }

    public ItemBinder<T> getItemListener() {
        return itemListener;
    }
}
