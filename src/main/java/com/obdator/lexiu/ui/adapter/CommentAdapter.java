/*
 * Lists comments in a RecyclerView backed by a caller-owned List<Object> holding CommentInfo beans
 * and marker strings for the loading, empty and error rows. Each entry's class or toString selects
 * a type code, onCreateViewHolder builds the matching holder, and onBindViewHolder binds it.
 * addLoading only appends to the list, so the caller notifies the adapter afterwards.
 */
package com.obdator.lexiu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.CommentInfo;
import com.obdator.lexiu.ui.holder.CommentViewHolder;
import com.obdator.lexiu.ui.holder.EmptyViewHolder;
import com.obdator.lexiu.ui.holder.LoadingViewHolder;
import com.obdator.lexiu.ui.holder.RetryViewHolder;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This is the caller's list itself; edits made by the caller or by addLoading change what this
     * adapter shows.
     */
    private List<Object> items;
    private static final String LOADING_KEY = "loading";
    private static final String EMPTY_KEY = "empty_comment";
    private static final String ERROR_KEY = "error";
    private final int TYPE_NONE = -1;
    private final int TYPE_COMMENT = 2;
    private final int TYPE_LOADING = 3;
    private final int TYPE_EMPTY = 4;
    private final int TYPE_ERROR = 5;


    public CommentAdapter(List<Object> list, Context context) {
        this.context = context;
        this.items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the comment holder gets the context at creation. The loading and retry holders
        // receive it when bound, and the empty holder never receives it.
        switch (viewType) {
            case TYPE_COMMENT:
                return new CommentViewHolder(inflateItem(parent, R.layout.item_comment), context);
            case TYPE_LOADING:
                return new LoadingViewHolder(inflateItem(parent, R.layout.item_loading));
            case TYPE_EMPTY:
                return new EmptyViewHolder(inflateItem(parent, R.layout.item_empty));
            case TYPE_ERROR:
                return new RetryViewHolder(inflateItem(parent, R.layout.item_error));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // CommentInfo is tested first, so a bean is never treated as a marker even if its toString
        // matches one. Entries must be non-null. For example, the string "empty_comment" gives
        // TYPE_EMPTY, and any unknown string gives TYPE_NONE.
        return (item instanceof CommentInfo) ? TYPE_COMMENT :
                (item.toString().equals(LOADING_KEY)) ? TYPE_LOADING :
                        (item.toString().equals(EMPTY_KEY)) ? TYPE_EMPTY :
                                (item.toString().equals(ERROR_KEY)) ? TYPE_ERROR :
                                        TYPE_NONE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item class is checked again before casting, so a comment holder whose position now
        // holds something else is left as it was.
        if (holder instanceof CommentViewHolder) {
            if (items.get(position) instanceof CommentInfo) {
                final CommentInfo commentInfo = (CommentInfo) items.get(position);
                ((CommentViewHolder) holder).bind(commentInfo);
            }
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bind();
        } else if (holder instanceof RetryViewHolder) {
            ((RetryViewHolder) holder).bind(context);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).bind(context);
        }
    }

    private View inflateItem(ViewGroup parent, int layout) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows, so the direct items reads in the type and bind methods are
        // never reached.
        return null == items ? 0 : items.size();
    }

    public void addLoading() {
        // Appends the loading marker without notifying; the caller must notify for it to appear.
        // Nothing happens if the list is null.
        if (items != null) items.add(LOADING_KEY);
    }

}
