/*
 * Renders a mixed list of orders and status placeholders in a RecyclerView. getItemViewType
 * classifies each item: a ShopOrderEntity becomes an order row, and an object whose toString
 * equals one of the three tags becomes a loading, empty or error row. onCreateViewHolder builds
 * the matching holder, and onBindViewHolder dispatches on that holder's class. The mode fixed at
 * construction decides which order layout and holder every order row uses.
 */
package com.obdator.lexiu.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.goods.entity.ShopOrderEntity;
import com.obdator.lexiu.goods.holder.OrderViewHolder;
import com.obdator.lexiu.home.holder.OrderListViewHolder;
import com.obdator.lexiu.ui.holder.EmptyViewHolder;
import com.obdator.lexiu.ui.holder.LoadingViewHolder;
import com.obdator.lexiu.ui.holder.RetryViewHolder;

import java.util.List;

public class ShopOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The items are typed as Object so that orders and placeholder markers can share one list; a
     * null list yields zero rows.
     */
    private List<Object> items;
    private Context context;
    private int mode = 0;

    private static final String LOADING_TAG = "loading";
    private static final String EMPTY_TAG = "empty_comment";
    private static final String ERROR_TAG = "error";


    private final int VIEW_TYPE_UNKNOWN = -1;
    private final int VIEW_TYPE_ORDER = 3;
    private final int VIEW_TYPE_PRODUCT = 7;
    private final int VIEW_TYPE_LOADING = 4;
    private final int VIEW_TYPE_EMPTY = 5;
    private final int VIEW_TYPE_ERROR = 6;

    private int spareCount = 0;


    public ShopOrderListAdapter(List<Object> items, Context context, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_TYPE_ORDER:
                // mode 1 uses the shop order layout, any other mode the home order layout
                return mode == 1 ?
                        new OrderViewHolder(inflateView(parent, R.layout.item_shop_order), context) :
                        new OrderListViewHolder(inflateView(parent, R.layout.item_home_order), context);

            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(inflateView(parent, R.layout.item_loading));

            case VIEW_TYPE_EMPTY:
                return new EmptyViewHolder(inflateView(parent, R.layout.item_empty));

            case VIEW_TYPE_ERROR:
                return new RetryViewHolder(inflateView(parent, R.layout.item_error));

            // VIEW_TYPE_UNKNOWN (-1), returned for items that match nothing, lands here, as does
            // any type without a case.
            default:
                return null;
        }
    }


    @Override
    public int getItemViewType(int position) {
        Object obj = items.get(position);
        // Orders are recognised by class first. Every other item is compared by toString, so the
        // String "empty_comment" yields VIEW_TYPE_EMPTY (5), and a String "done" matches no tag
        // and yields -1.
        return obj instanceof  ShopOrderEntity ? VIEW_TYPE_ORDER :
                obj.toString().equals(LOADING_TAG) ? VIEW_TYPE_LOADING :
                        obj.toString().equals(EMPTY_TAG) ? VIEW_TYPE_EMPTY :
                                obj.toString().equals(ERROR_TAG) ? VIEW_TYPE_ERROR : VIEW_TYPE_UNKNOWN;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding keys off the holder's class, not the view type. The instanceof test on the item
        // guards each cast to ShopOrderEntity.
        if (holder instanceof OrderViewHolder) {
            if (items.get(position) instanceof ShopOrderEntity) {
                ((OrderViewHolder) holder).bindOrder((ShopOrderEntity) items.get(position));
            }

        } else if (holder instanceof OrderListViewHolder) {
            if (items.get(position) instanceof ShopOrderEntity) {
                ((OrderListViewHolder) holder).bind((ShopOrderEntity) items.get(position));
            }

        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bind();
        } else if (holder instanceof RetryViewHolder) {
            ((RetryViewHolder) holder).bind(context);
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).bind(context);
        }
    }

    private View inflateView(ViewGroup container, int id) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params while leaving the adding of the view to the RecyclerView.
        return LayoutInflater.from(context).inflate(id, container, false);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

}
