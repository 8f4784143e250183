/*
 * Renders a shop detail page as one mixed RecyclerView list holding the shop info block, comments,
 * and a loading, empty or error row. An item's Java type, or for marker strings its toString text,
 * picks the view type; onCreateViewHolder builds the matching holder and onBindViewHolder binds
 * it. The item list is shared by reference with the caller, and addLoadingItem appends a loading
 * marker to it directly.
 */
package com.obdator.lexiu.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.CommentInfo;
import com.obdator.lexiu.goods.CallPhoneHelper;
import com.obdator.lexiu.goods.entity.ShopDetailEntity;
import com.obdator.lexiu.goods.holder.ShopDetailViewHolder;
import com.obdator.lexiu.ui.holder.CommentViewHolder;
import com.obdator.lexiu.ui.holder.EmptyViewHolder;
import com.obdator.lexiu.ui.holder.LoadingViewHolder;
import com.obdator.lexiu.ui.holder.RetryViewHolder;

import java.util.List;

/**
 * 商城详情页面适配器
 */
public class ShopDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns VIEW_TYPE_UNKNOWN for an item that matches no type and no marker.
     */
    private final int VIEW_TYPE_UNKNOWN = -1;
    private final int VIEW_TYPE_COMMENT = 1;
    private final int VIEW_TYPE_SHOP_INFO = 2;
    private final int VIEW_TYPE_LOADING = 3;
    private final int VIEW_TYPE_EMPTY = 4;
    private final int VIEW_TYPE_ERROR = 5;

    /**
     * Marker strings placed in items to stand for rows that carry no data; getItemViewType matches
     * them through toString.
     */
    private static final String LOADING_MARKER = "loading";
    private static final String EMPTY_COMMENT_MARKER = "empty_comment";
    private static final String ERROR_MARKER = "error";

    private List<Object> items;

    private Context context;

    /**
     * Handed on to each ShopDetailViewHolder when it is created.
     */
    private CallPhoneHelper listener;

    public ShopDetailAdapter(List<Object> items, Context context, CallPhoneHelper listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case VIEW_TYPE_COMMENT:
                return new CommentViewHolder(inflateItem(parent,R.layout.item_comment),context);

            case VIEW_TYPE_SHOP_INFO:
                return new ShopDetailViewHolder(inflateItem(parent,R.layout.item_shop_detail_basic),context,listener);

            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(inflateItem(parent, R.layout.item_loading));

            case VIEW_TYPE_EMPTY:
                return new EmptyViewHolder(inflateItem(parent,R.layout.item_empty));

            case VIEW_TYPE_ERROR:
                return new RetryViewHolder(inflateItem(parent,R.layout.item_error));

            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object object=items.get(position);
        // Type checks run first and toString comparisons after; e.g. the string "error" maps to 5,
        // and any other unmatched object maps to -1.
        return  object instanceof CommentInfo ?VIEW_TYPE_COMMENT
                :object instanceof ShopDetailEntity.ShopInfo ? VIEW_TYPE_SHOP_INFO
                :(object.toString().equals(LOADING_MARKER) ? VIEW_TYPE_LOADING
                :object.toString().equals(EMPTY_COMMENT_MARKER) ? VIEW_TYPE_EMPTY
                :object.toString().equals(ERROR_MARKER) ? VIEW_TYPE_ERROR
                : VIEW_TYPE_UNKNOWN);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Comment and shop-info holders also check the item's type, so a mismatched item leaves
        // that holder unbound.
        if(holder instanceof CommentViewHolder && items.get(position) instanceof CommentInfo){
            ((CommentViewHolder)holder).bind((CommentInfo) items.get(position));
        }
        if(holder instanceof ShopDetailViewHolder){
            if(items.get(position) instanceof ShopDetailEntity.ShopInfo){
                ((ShopDetailViewHolder) holder).bindShopInfo((ShopDetailEntity.ShopInfo) items.get(position));
            }
        }else if (holder instanceof EmptyViewHolder){
            ((EmptyViewHolder)holder).bind();
        }else if(holder instanceof RetryViewHolder){
            ((RetryViewHolder)holder).bind(context);
        } else if (holder instanceof LoadingViewHolder){
            ((LoadingViewHolder)holder).bind(context);
        }
    }

    /**
     * Passes the parent so the layout params apply but does not attach, because RecyclerView adds
     * the view itself.
     */
    private View inflateItem(ViewGroup parent, int layout){
        return LayoutInflater.from(context).inflate(layout,parent,false);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return items==null?0:items.size();
    }


    public void addLoadingItem() {
        // Does nothing on a null list and does not notify, so the caller must call a notify method
        // for the row to appear.
        if (items != null){
            items.add(LOADING_MARKER);
        }
    }
}
