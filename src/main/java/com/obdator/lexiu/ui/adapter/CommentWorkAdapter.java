/*
 * Feeds a RecyclerView a mixed list of CommentInfo and WorkerInfo rows, plus placeholder rows for
 * loading, empty and error states. getItemViewType maps each item to a type code, by its class or,
 * for any other object, by comparing its toString() with the three tag strings. onCreateViewHolder
 * inflates the layout for that code, and onBindViewHolder hands the item to the matching holder.
 * The caller owns the item list and shares it by reference, so addLoading appends straight into
 * it.
 */
package com.obdator.lexiu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.CommentInfo;
import com.obdator.lexiu.entity.bean.WorkerInfo;
import com.obdator.lexiu.ui.holder.CommentViewHolder;
import com.obdator.lexiu.ui.holder.EmptyViewHolder;
import com.obdator.lexiu.ui.holder.LoadingViewHolder;
import com.obdator.lexiu.ui.holder.RetryViewHolder;
import com.obdator.lexiu.ui.holder.WorkDetailViewHolder;

import java.util.List;

public class CommentWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These type codes link getItemViewType to onCreateViewHolder. typeUnknown has no case there,
     * so a view of that type gets null.
     */
    private final int typeUnknown = -1;
    private final int typeComment = 1;
    private final int typeWorker = 2;
    private final int typeLoading = 3;
    private final int typeEmpty = 4;
    private final int typeError = 5;

    private List<Object> items;
    private Context context;

    /**
     * Placeholder rows are found by toString(), so a plain String "loading" in the list becomes a
     * loading row. For example, items ["loading"] give type 3 and a LoadingViewHolder.
     */
    private static final String LOADING_TAG = "loading";
    private static final String EMPTY_COMMENT_TAG = "empty_comment";
    private static final String ERROR_TAG = "error";


    public CommentWorkAdapter(List<Object> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case typeComment:
                return new CommentViewHolder(inflateItem(parent, R.layout.item_comment), context);
            case typeWorker:
                return new WorkDetailViewHolder(inflateItem(parent, R.layout.item_work_detail_basic), context);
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
        // The class checks come first, so a CommentInfo or WorkerInfo is never treated as a
        // placeholder. A null item would throw at toString().
        return object instanceof CommentInfo ? typeComment :
                (object instanceof WorkerInfo) ? typeWorker :
                        (object.toString().equals(LOADING_TAG) ? typeLoading :
                                (object.toString().equals(EMPTY_COMMENT_TAG) ? typeEmpty :
                                        (object.toString().equals(ERROR_TAG) ? typeError : typeUnknown)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Comment holders are bound by their own if statement, apart from the else-if chain below.
        // The holder types are distinct, so only one branch binds.
        if (holder instanceof CommentViewHolder && items.get(position) instanceof CommentInfo) {
            ((CommentViewHolder) holder).bind((CommentInfo) items.get(position));
        }
        // If the item at this position is not a WorkerInfo, the holder is left unbound instead of
        // being given a failed cast.
        if (holder instanceof WorkDetailViewHolder) {
            if (items.get(position) instanceof WorkerInfo) {
                ((WorkDetailViewHolder) holder).bind((WorkerInfo) items.get(position));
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
     * Appends one loading placeholder at the end. The RecyclerView only shows it after the caller
     * notifies the adapter.
     */
    public void addLoading() {
        if (items != null) {
            items.add(LOADING_TAG);
        }
    }
}
