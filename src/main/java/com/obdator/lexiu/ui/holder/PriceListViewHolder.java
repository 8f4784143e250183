/*
 * Binds one worker type's price card: the worker type name, then one inflated name/value row per
 * price entry, added in list order.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.response.PriceEntity;
import com.obdator.lexiu.entity.response.PriceListEntity;

import java.util.ArrayList;

public class PriceListViewHolder extends RecyclerView.ViewHolder {

    private TextView workerNameText;
    private LinearLayout contentLayout;

    private Context context;

    public PriceListViewHolder(View itemView, Context context) {
        super(itemView);

        workerNameText = (TextView) itemView.findViewById(R.id.txt_worker_name);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.layout_content);

        this.context = context;
    }

    public void bind(final PriceListEntity entity) {

        this.workerNameText.setText(entity.getWorkerTypeName());

        // The price list is cast to ArrayList, so getPriceList must return one or null.
        ArrayList<PriceEntity> list = (ArrayList<PriceEntity>) entity.getPriceList();
        // Old rows are cleared on every bind, so a null or empty list shows no rows.
        contentLayout.removeAllViews();
        if(list != null && list.size() > 0) {

            for(PriceEntity priceEntity : list) {

                // Each entry gets a fresh row view, so there are as many rows as entries; two
                // prices give two rows.
                LinearLayout priceTypeLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_price_type, null);
                TextView nameText = (TextView) priceTypeLayout.findViewById(R.id.txt_name);
                TextView valueText = (TextView) priceTypeLayout.findViewById(R.id.txt_value);

                nameText.setText(priceEntity.getPriceName());
                valueText.setText(priceEntity.getPriceValue());
                contentLayout.addView(priceTypeLayout);
            }
        }
    }
}
