/*
 * Shows a mixed address list in a RecyclerView. Each entry of a caller-owned List<Object> is
 * either an address bean or a marker string. getItemViewType maps each entry to a type code,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder checks both the
 * holder class and the item class before binding. The caller keeps the list reference and adds
 * rows directly or through addLoading, and must then notify the adapter. clearItems empties the
 * list and notifies in one step.
 */
package com.obdator.lexiu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.entity.bean.AddressNearInfo;
import com.obdator.lexiu.entity.bean.AddressSearchInfo;
import com.obdator.lexiu.entity.bean.AddressUsualInfo;
import com.obdator.lexiu.ui.holder.AddressViewHolder;
import com.obdator.lexiu.ui.holder.EmptyViewHolder;
import com.obdator.lexiu.ui.holder.LoadingViewHolder;
import com.obdator.lexiu.ui.holder.LocationViewHolder;
import com.obdator.lexiu.ui.holder.NearAddressViewHolder;
import com.obdator.lexiu.ui.holder.RetryViewHolder;
import com.obdator.lexiu.ui.holder.SearchAddressViewHolder;
import com.obdator.lexiu.ui.holder.SubtitleViewHolder;
import com.obdator.lexiu.ui.holder.UsualAddressViewHolder;

import java.util.List;

public class AddressSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * This is the caller's own list, not a copy: changes made by the caller, addLoading or
     * clearItems all affect the same list.
     */
    private List<Object> items;
    /**
     * Callers add these public markers to the list to get the location row and subtitle rows. The
     * private markers below still match any entry whose toString equals them.
     */
    public static final String LOC_KEY = "loc";
    public static final String SUBTITLE_KEY = "subtitle";
    private static final String LOADING_KEY = "loading";
    private static final String EMPTY_KEY = "empty_comment";
    private static final String ERROR_KEY = "error";
    private final int TYPE_NONE = -1;
    private final int TYPE_LOC = 1;
    private final int TYPE_USUAL = 2;
    private final int TYPE_NEAR = 3;
    private final int TYPE_SUBTITLE = 4;
    private final int TYPE_ADDRESS = 5;
    private final int TYPE_SEARCH = 6;
    private final int TYPE_LOADING = 7;
    private final int TYPE_EMPTY = 8;
    private final int TYPE_ERROR = 9;


    public AddressSelectAdapter(List<Object> list, Context context) {
        this.context = context;
        this.items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Location, subtitle and address-style holders receive the adapter's context. The loading,
        // empty and retry holders receive only the inflated view and get a context later, at bind
        // time.
        switch (viewType) {
            case TYPE_LOC:
                return new LocationViewHolder(inflateItem(parent, R.layout.item_address_select_loc), context);
            case TYPE_USUAL:
                return new UsualAddressViewHolder(inflateItem(parent, R.layout.item_address_select_usual), context);
            case TYPE_NEAR:
                return new NearAddressViewHolder(inflateItem(parent, R.layout.item_address_select_near), context);
            case TYPE_SUBTITLE:
                return new SubtitleViewHolder(inflateItem(parent, R.layout.item_address_select_subtitle), context);
            case TYPE_ADDRESS:
                return new AddressViewHolder(inflateItem(parent, R.layout.item_address), context);
            case TYPE_SEARCH:
                return new SearchAddressViewHolder(inflateItem(parent, R.layout.item_address_search), context);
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
        // Entries must be non-null, because toString is called on each one. The checks run top to
        // bottom and the first match wins. The string "loc" comes first, then the bean classes in
        // the order shown, so an object that is an instance of two bean classes takes the earlier
        // type. For example, the entry "loading" falls through to TYPE_LOADING. Unknown strings
        // and other objects get TYPE_NONE.
        Object item = items.get(position);
        return (item.toString().equals(LOC_KEY)) ? TYPE_LOC :
                (item instanceof AddressUsualInfo) ? TYPE_USUAL :
                        (item instanceof AddressSearchInfo) ? TYPE_SEARCH :
                                (item instanceof AddressInfo) ? TYPE_ADDRESS :
                                        (item instanceof AddressNearInfo) ? TYPE_NEAR :
                                                (item.toString().equals(SUBTITLE_KEY)) ? TYPE_SUBTITLE :
                                                        (item.toString().equals(LOADING_KEY)) ? TYPE_LOADING :
                                                                (item.toString().equals(EMPTY_KEY)) ? TYPE_EMPTY :
                                                                        (item.toString().equals(ERROR_KEY)) ? TYPE_ERROR :
                                                                                TYPE_NONE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch checks the item class again before casting, so a holder whose position now
        // holds a different kind of entry is left unbound instead of failing the cast. Location
        // and subtitle holders match no branch and get no per-position data.
        if (holder instanceof UsualAddressViewHolder) {
            if (items.get(position) instanceof AddressUsualInfo) {
                final AddressUsualInfo addressUsualInfo = (AddressUsualInfo) items.get(position);
                ((UsualAddressViewHolder) holder).bind(addressUsualInfo);
            }
        } else if (holder instanceof NearAddressViewHolder) {
            if (items.get(position) instanceof AddressNearInfo) {
                final AddressNearInfo addressNearInfo = (AddressNearInfo) items.get(position);
                ((NearAddressViewHolder) holder).bind(addressNearInfo);
            }
        } else if (holder instanceof SearchAddressViewHolder) {
            if (items.get(position) instanceof AddressSearchInfo) {
                final AddressSearchInfo addressSearchInfo = (AddressSearchInfo) items.get(position);
                ((SearchAddressViewHolder) holder).bind(addressSearchInfo);
            }
        } else if (holder instanceof AddressViewHolder) {
            if (items.get(position) instanceof AddressInfo) {
                final AddressInfo addressInfo = (AddressInfo) items.get(position);
                ((AddressViewHolder) holder).bind(addressInfo);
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
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView, while leaving attachment to the RecyclerView itself.
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks for a type or bind, and the
        // direct items reads elsewhere are never reached.
        return null == items ? 0 : items.size();
    }

    public void addLoading() {
        // Appends the loading marker without notifying, so the caller must notify for the row to
        // appear. With a null list the call does nothing.
        if (items != null) items.add(LOADING_KEY);
    }

    public void clearItems() {
        // Notifies even when the list is null, so the view redraws with zero rows either way.
        if (items != null) items.clear();
        notifyDataSetChanged();
    }

}
