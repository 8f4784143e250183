/*
 * Lists price entries and price remarks mixed with state rows from a List<Object>. PriceListEntity
 * and PriceRemarkInfo entries map by class to price and remark rows. The strings "loading",
 * "empty_comment" and "error" map by toString() to loading, empty and retry rows.
 * onCreateViewHolder inflates the layout for each type, and onBindViewHolder binds by holder
 * class. addLoadingItem appends the loading marker to the same list the adapter reads.
 */
package com.obdator.lexiu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.PriceRemarkInfo;
import com.obdator.lexiu.entity.response.PriceListEntity;
import com.obdator.lexiu.ui.holder.PriceListViewHolder;
import com.obdator.lexiu.ui.holder.PriceRemarkViewHolder;
import com.obdator.lexiu.ui.holder.EmptyViewHolder;
import com.obdator.lexiu.ui.holder.RetryViewHolder;
import com.obdator.lexiu.ui.holder.LoadingViewHolder;

import java.util.List;

public class PriceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Given to entries matching nothing; onCreateViewHolder has no case for it.
     */
    private final int noneType = -1;
    private final int priceType = 2;
    private final int priceRemarkType = 3;
    private final int loadingType = 4;
    private final int emptyType = 5;
    private final int errorType = 6;

    /**
     * Entries whose toString() equals one of these strings become state rows. addLoadingItem uses
     * loadingKey so that its row is recognized.
     */
    private static final String loadingKey = "loading";
    private static final String emptyCommentKey = "empty_comment";
    private static final String errorKey = "error";

    private Context context;

    /**
     * Held by reference and shared with the caller, who adds and removes entries.
     */
    private List<Object> items;

    public PriceListAdapter(List<Object> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case priceType:
                return new PriceListViewHolder(inflateItemView(parent, R.layout.item_price), context);
            case priceRemarkType:
                return new PriceRemarkViewHolder(inflateItemView(parent, R.layout.item_price_remark), context);
            case loadingType:
                return new LoadingViewHolder(inflateItemView(parent, R.layout.item_loading));
            case emptyType:
                return new EmptyViewHolder(inflateItemView(parent, R.layout.item_empty));
            case errorType:
                return new RetryViewHolder(inflateItemView(parent, R.layout.item_error));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        Object oData = items.get(position);
        // Class tests run first. For example, a list [entity, remark, "loading"] yields types 2, 3
        // and 4.
        if (oData instanceof PriceListEntity) {
            return priceType;
        } else if (oData instanceof PriceRemarkInfo) {
            return priceRemarkType;
        } else if (oData.toString().equals(loadingKey)) {
            return loadingType;
        } else if (oData.toString().equals(emptyCommentKey)) {
            return emptyType;
        } else if (oData.toString().equals(errorKey)) {
            return errorType;
        }
        return noneType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Data holders re-check the entry class before casting. The retry and loading holders get
        // the context; the empty holder gets nothing.
        if (viewHolder instanceof PriceListViewHolder) {
            if (items.get(position) instanceof PriceListEntity) {
                ((PriceListViewHolder) viewHolder).bind((PriceListEntity) items.get(position));
            }
        } else if (viewHolder instanceof PriceRemarkViewHolder) {
            if (items.get(position) instanceof PriceRemarkInfo) {
                ((PriceRemarkViewHolder) viewHolder).bind((PriceRemarkInfo) items.get(position));
            }
        } else if (viewHolder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) viewHolder).bind();
        } else if (viewHolder instanceof RetryViewHolder) {
            ((RetryViewHolder) viewHolder).bind(context);
        } else if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).bind(context);
        }
    }

    private View inflateItemView(ViewGroup v, int id) {
        // Inflates into the parent without attaching, leaving that to RecyclerView.
        return LayoutInflater.from(context).inflate(id, v, false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void addLoadingItem() {
        // With a null list nothing is added. The method only changes the list, so the caller must
        // notify the adapter for the new row to appear.
        if (items != null) {
            items.add(loadingKey);
        }
    }
}
