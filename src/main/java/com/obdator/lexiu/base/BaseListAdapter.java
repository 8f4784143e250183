/*
 * ListView adapter over a list of items of type T. Subclasses supply the row layout, create the
 * holder and bind it. getView inflates a row only when no recycled view is offered, and reuses the
 * holder stored in the view's tag otherwise.
 */
package com.obdator.lexiu.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of T. Each row view keeps its holder in its tag.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private List<T> items = new ArrayList<>();

    protected abstract BaseViewHolder createViewHolder(View itemView);

    protected abstract void bindViewHolder(BaseViewHolder holder, int position);

    protected abstract int getLayoutId();

    public void setData(List<T> list) {
        // The items are copied, so later changes to the caller's list do not show until setData is
        // called again.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was inflated.
            holder = (BaseViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, position);
        return convertView;
    }
}
