/*
 * RecyclerView adapter over a list of T. onCreateViewHolder inflates the layout that the subclass
 * names for each view type. onBindViewHolder passes each BaseViewHolder the shared item listener,
 * then hands the subclass the holder, the item and its position. All list changes call
 * notifyDataSetChanged, which redraws every row.
 */
package com.obdator.lexiu.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.utils.ItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T. Subclasses give the row layout, make the holder and
 * bind it; every change of the list redraws it.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> items = new ArrayList<>();
    /**
     * Read at every bind, so a listener set later reaches each row the next time it is bound.
     */
    private ItemBinder<T> itemListener;

    public abstract RecyclerView.ViewHolder createViewHolder(View itemView, int viewType);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    public abstract int getItemLayout(int viewType);

    public void setItemListener(ItemBinder<T> listener) {
        this.itemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType), parent, false);
        return createViewHolder(itemView, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not BaseViewHolder get no listener.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder<T>) holder).setItemListener(itemListener);
        }
        bindViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
        // notifyDataSetChanged rebinds all rows, with no per-item change animation.
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> list) {
        // Same as clear followed by addAll, but with one redraw instead of two.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
}
