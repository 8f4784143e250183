/*
 * Feeds a RecyclerView a list of WorkerInfo rows, shown with CollectViewHolder, plus loading,
 * empty and error placeholder rows. getItemViewType picks a type code from the item's class or,
 * for other objects, from matching its toString() against the tag strings. onCreateViewHolder
 * inflates the layout for that code and onBindViewHolder binds the item. The caller owns the item
 * list and shares it, so addLoading writes into the caller's list.
 */
package com.obdator.lexiu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.WorkerInfo;
import com.obdator.lexiu.ui.holder.CollectViewHolder;
import com.obdator.lexiu.ui.holder.EmptyViewHolder;
import com.obdator.lexiu.ui.holder.LoadingViewHolder;
import com.obdator.lexiu.ui.holder.RetryViewHolder;

import java.util.List;

public class WorkerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The codes use the same numbers as CommentWorkAdapter for the kinds both adapters show.
     * typeUnknown has no case, so onCreateViewHolder returns null for it.
     */
    private final int typeUnknown = -1;
    private final int typeWorker = 2;
    private final int typeLoading = 3;
    private final int typeEmpty = 4;
    private final int typeError = 5;

    private List<Object> items;
    private Context context;

    private static final String LOADING_TAG = "loading";
    /**
     * The empty placeholder is the string "empty_comment", the same tag CommentWorkAdapter uses,
     * so one tag value produces an empty row in either adapter.
     */
    private static final String EMPTY_TAG = "empty_comment";
    private static final String ERROR_TAG = "error";


    public WorkerListAdapter(List<Object> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case typeWorker:
                return new CollectViewHolder(inflateItem(parent, R.layout.item_collect), context);
            case typeLoading:
                return new LoadingViewHolder(inflateItem(parent, R.layout.item_loading));
            case typeEmpty:
                return new EmptyViewHolder(inflateItem(parent, R.layout.item_empty));
            case typeError:
                return new RetryViewHolder(inflateItem(parent, R.layout.item_error));
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        // For example, items [a WorkerInfo, "loading"] give types 2 and then 3. An object matching
        // no class and no tag gets -1.
        return (object instanceof WorkerInfo) ? typeWorker :
                        (object.toString().equals(LOADING_TAG) ? typeLoading :
                                (object.toString().equals(EMPTY_TAG) ? typeEmpty :
                                        (object.toString().equals(ERROR_TAG) ? typeError : typeUnknown)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CollectViewHolder) {
            // The instanceof check keeps a non-WorkerInfo item from being cast when the holder is
            // a CollectViewHolder.
            if (items.get(position) instanceof WorkerInfo) {
                ((CollectViewHolder) holder).bind((WorkerInfo) items.get(position));
            }
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bind();
        } else if (holder instanceof RetryViewHolder) {
            ((RetryViewHolder) holder).bind(context);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).bind(context);
        }
    }

    private View inflateItem(ViewGroup parent, int resId) {
        return  LayoutInflater.from(context).inflate(resId, parent, false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Adds a loading row to the end of the shared list. The caller has to notify the adapter
     * before it is drawn.
     */
    public void addLoading() {
        if (items != null) {
            items.add(LOADING_TAG);
        }
    }
}
