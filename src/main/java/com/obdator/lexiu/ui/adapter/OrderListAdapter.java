/*
 * Lists repair orders mixed with state rows from a List<Object>. Each OrderInfo becomes an
 * in-progress or an ended row, depending on RepairOrderStatus.isEndStatus for its status. The
 * strings "loading", "empty_comment" and "error" become loading, empty and retry rows.
 * getItemViewType picks the int type, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder binds by holder class.
 */
package com.obdator.lexiu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.entity.bean.OrderInfo;
import com.obdator.lexiu.ui.holder.EndOrderViewHolder;
import com.obdator.lexiu.ui.holder.OrderProgressViewHolder;
import com.obdator.lexiu.ui.holder.EmptyViewHolder;
import com.obdator.lexiu.ui.holder.RetryViewHolder;
import com.obdator.lexiu.ui.holder.LoadingViewHolder;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Given to entries that match nothing; onCreateViewHolder has no case for it.
     */
    private final int noneType = -1;
    private final int ingOrderType = 2;
    private final int endOrderType = 3;
    private final int loadingType = 4;
    private final int emptyType = 5;
    private final int errorType = 6;
    /**
     * Compared against each entry's toString(), so the owner adds these exact strings to the list
     * to show a state row.
     */
    private static final String loadingKey = "loading";
    private static final String emptyCommentKey = "empty_comment";
    private static final String errorKey = "error";

    private Context context;

    private List<Object> orders;

    /**
     * The list is kept by reference, so the caller's later changes appear after it notifies the
     * adapter.
     */
    public OrderListAdapter(List<Object> orders, Context context) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ingOrderType:
                return new OrderProgressViewHolder(inflateItemView(parent, R.layout.item_order_ing), context);
            case endOrderType:
                return new EndOrderViewHolder(inflateItemView(parent, R.layout.item_order_end), context);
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
        Object oData = orders.get(position);
        if (oData instanceof OrderInfo) {
            // One class maps to two types, so an order switches between the item_order_ing and
            // item_order_end layouts as its status changes.
            return RepairOrderStatus.isEndStatus(((OrderInfo) oData).getOrderStatus()) ? endOrderType : ingOrderType;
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
        // Both order holders re-check that the entry is an OrderInfo before the cast. The empty
        // holder binds with nothing, while the retry and loading holders receive the context.
        if (viewHolder instanceof OrderProgressViewHolder) {
            if (orders.get(position) instanceof OrderInfo) {
                ((OrderProgressViewHolder) viewHolder).bind((OrderInfo) orders.get(position));
            }
        } else if (viewHolder instanceof EndOrderViewHolder) {
            if (orders.get(position) instanceof OrderInfo) {
                ((EndOrderViewHolder) viewHolder).bind((OrderInfo) orders.get(position));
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
        return orders == null ? 0 : orders.size();
    }
}
