/*
 * Builds the home screen list from a mixed List<Object>. Each entry's class, or for plain marker
 * entries its toString() value, picks an int view type. onCreateViewHolder maps that type to a
 * layout and holder, and onBindViewHolder hands the entry to the matching holder. getItemViewType
 * and onCreateViewHolder must stay in step, because a type with no case gets a null holder. The
 * list is held by reference, so the owner's later changes show once the adapter is notified.
 */
package com.obdator.lexiu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.MainGuessLikeWorkerInfo;
import com.obdator.lexiu.entity.bean.MainHeaderInfo;
import com.obdator.lexiu.entity.bean.MainNearByWorkerInfo;
import com.obdator.lexiu.entity.bean.MainOrderInfo;
import com.obdator.lexiu.entity.bean.MainTopicInfo;
import com.obdator.lexiu.entity.bean.MainUserBagInfo;
import com.obdator.lexiu.ui.holder.GuessLikeWorkerViewHolder;
import com.obdator.lexiu.ui.holder.HomeHeaderViewHolder;
import com.obdator.lexiu.ui.holder.MainTopicViewHolder;
import com.obdator.lexiu.ui.holder.NearbyWorkersViewHolder;
import com.obdator.lexiu.ui.holder.OrderViewHolder;
import com.obdator.lexiu.ui.holder.PlaceholderViewHolder;
import com.obdator.lexiu.ui.holder.WalletViewHolder;
import com.obdator.lexiu.ui.holder.ServiceTypeViewHolder;
import com.obdator.lexiu.ui.holder.CouponBagViewHolder;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned for entries that match no check; onCreateViewHolder has no case for it.
     */
    private final int noneType = -1;
    private final int headerType = 1;
    private final int userBagType = 2;
    private final int subMenuType = 3;
    private final int orderType = 4;
    private final int topicType = 5;
    private final int nearByWorkerType = 6;
    private final int guessLikeWorkerType = 7;
    private final int guesslikeTitleType = 8;
    private final int walletType = 9;

    /**
     * Marker strings placed in the list. getItemViewType compares them against each entry's
     * toString(), so a String "sub_menu" in the list makes a sub-menu row.
     */
    public static final String SUB_MENU = "sub_menu";//二级菜单
    public static final String GUESS_LIKE_TITLE = "guess_like_title";//你可能喜欢标题
    public static final String SHARE = "share";
    private static final String LOADING = "loading";
    private static final String EMPTY_COMMENT = "empty_comment";
    private static final String ERROR = "error";

    private Context context;
    /**
     * Shared with the caller. Positions index straight into it, and entries may be info beans or
     * marker strings.
     */
    private List<Object> items;


    /**
     * Stores the list and the context. The context is used for inflating and is passed to most
     * holders.
     */
    public MainAdapter(List<Object> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Each case pairs a view type with its layout. Every holder except the guess-like title
        // placeholder also gets the context.
        switch (viewType) {
            case headerType:
                return new HomeHeaderViewHolder(inflateItemView(viewGroup, R.layout.item_main_header), context);
            case userBagType:
                return new CouponBagViewHolder(inflateItemView(viewGroup, R.layout.item_main_user_bag), context);
            case subMenuType:
                return new ServiceTypeViewHolder(inflateItemView(viewGroup, R.layout.item_main_sub_menu), context);
            case orderType:
                return new OrderViewHolder(inflateItemView(viewGroup, R.layout.item_main_order), context);
            case topicType:
                return new MainTopicViewHolder(inflateItemView(viewGroup, R.layout.item_main_topic), context);
            case nearByWorkerType:
                return new NearbyWorkersViewHolder(inflateItemView(viewGroup, R.layout.item_main_nearby_worker_list), context);
            case guessLikeWorkerType:
                return new GuessLikeWorkerViewHolder(inflateItemView(viewGroup, R.layout.item_main_guesslike_worker), context);
            case guesslikeTitleType:
                return new PlaceholderViewHolder(inflateItemView(viewGroup, R.layout.item_main_guesslike_title));
            case walletType:
                // The wallet type uses the share layout, matching the SHARE marker.
                return new WalletViewHolder(inflateItemView(viewGroup, R.layout.item_main_share), context);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        Object oData = items.get(position);
        // Class checks run before the string checks, so a bean is never matched by its toString()
        // text. For example, an entry "share" is not a bean, so it fails all six instanceof tests;
        // its toString() then equals SHARE, giving walletType 9.
        if (oData instanceof MainHeaderInfo) {
            return headerType;
        } else if (oData instanceof MainUserBagInfo) {
            return userBagType;
        } else if (oData instanceof MainOrderInfo) {
            return orderType;
        } else if (oData instanceof MainTopicInfo) {
            return topicType;
        } else if (oData instanceof MainNearByWorkerInfo) {
            return nearByWorkerType;
        } else if (oData instanceof MainGuessLikeWorkerInfo) {
            return guessLikeWorkerType;
        } else if (oData.toString().equals(SUB_MENU)) {
            return subMenuType;
        } else if (oData.toString().equals(GUESS_LIKE_TITLE)) {
            return guesslikeTitleType;
        } else if (oData.toString().equals(SHARE)) {
            return walletType;
        }
        return noneType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class. For data holders the entry is checked again before the
        // cast, so a mismatched entry leaves the holder as it was instead of throwing
        // ClassCastException. The sub-menu, title and wallet rows carry no data, so their holders
        // bind with no argument.
        if (viewHolder instanceof HomeHeaderViewHolder) {
            if (items.get(position) instanceof MainHeaderInfo) {
                ((HomeHeaderViewHolder) viewHolder).bind((MainHeaderInfo) items.get(position));
            }
        } else if (viewHolder instanceof CouponBagViewHolder) {
            if (items.get(position) instanceof MainUserBagInfo) {
                ((CouponBagViewHolder) viewHolder).bind((MainUserBagInfo) items.get(position));
            }
        } else if (viewHolder instanceof OrderViewHolder) {
            if (items.get(position) instanceof MainOrderInfo) {
                ((OrderViewHolder) viewHolder).bind((MainOrderInfo) items.get(position));
            }
        } else if (viewHolder instanceof MainTopicViewHolder) {
            if (items.get(position) instanceof MainTopicInfo) {
                ((MainTopicViewHolder) viewHolder).bind((MainTopicInfo) items.get(position));
            }
        } else if (viewHolder instanceof NearbyWorkersViewHolder) {
            if (items.get(position) instanceof MainNearByWorkerInfo) {
                ((NearbyWorkersViewHolder) viewHolder).bind((MainNearByWorkerInfo) items.get(position));
            }
        } else if (viewHolder instanceof GuessLikeWorkerViewHolder) {
            if (items.get(position) instanceof MainGuessLikeWorkerInfo) {
                ((GuessLikeWorkerViewHolder) viewHolder).bind((MainGuessLikeWorkerInfo) items.get(position));
            }
        } else if (viewHolder instanceof ServiceTypeViewHolder) {
            ((ServiceTypeViewHolder) viewHolder).bind();
        } else if (viewHolder instanceof PlaceholderViewHolder) {
            ((PlaceholderViewHolder) viewHolder).bind();
        } else if (viewHolder instanceof WalletViewHolder) {
            ((WalletViewHolder) viewHolder).bind();
        }
    }

    private View inflateItemView(ViewGroup v, int id) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // while leaving attachment to RecyclerView.
        return LayoutInflater.from(context).inflate(id, v, false);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
