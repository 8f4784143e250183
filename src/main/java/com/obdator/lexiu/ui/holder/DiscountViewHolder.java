/*
 * Renders one discount coupon row: the amount with a currency suffix, the name, two scope texts,
 * an end time formatted from seconds, and a fixed status text in the primary color. Clicks on the
 * row are not handled here. They are forwarded to the ItemBinder kept by BaseViewHolder, with the
 * entity, the adapter position and the clicked layout, so the adapter decides what a click does.
 */
package com.obdator.lexiu.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.entity.response.discount.DiscountEntity;
import com.obdator.lexiu.utils.ItemBinder;
import com.obdator.lexiu.utils.ResourceUtils;

public class DiscountViewHolder extends BaseViewHolder<DiscountEntity> {

    private LinearLayout layoutItem;
    private TextView descView,moneyView,nameView,timeView,limitView,statusView;


    public DiscountViewHolder(View itemView) {
        super(itemView);
        layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
        moneyView = (TextView) itemView.findViewById(R.id.txt_money);
        descView = (TextView) itemView.findViewById(R.id.txt_desc);
        nameView = (TextView) itemView.findViewById(R.id.txt_name);
        timeView = (TextView) itemView.findViewById(R.id.txt_time);
        limitView = (TextView) itemView.findViewById(R.id.txt_limit);
        statusView = (TextView) itemView.findViewById(R.id.txt_status);
    }

    @Override
    public void setItemListener(ItemBinder<DiscountEntity> itemBinder) {
        super.setItemListener(itemBinder);
    }

    public void bind(final DiscountEntity entity) {
        moneyView.setText(entity.getPrice() + "元");
        nameView.setText(entity.getDiscountName());
        descView.setText(entity.getScopeTypeName());
        limitView.setText(entity.getScopeLimitName());

        // 1000l is a long literal, so the seconds-to-milliseconds product is computed in long
        // arithmetic before being formatted as year-month-day hour:minute.
        timeView.setText(DateUtils.formatTime(entity.getEndDate() * 1000l, "yyyy-MM-dd HH:mm"));

        statusView.setText("未使用");
        statusView.setTextColor(ResourceUtils.getColor(R.color.colorPrimary));

        // A new listener is set on every bind, so a recycled row reports the entity bound to it
        // now, not the one from an earlier bind.
        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no binder has been registered the click is ignored. getAdapterPosition is
                // read at click time, so it reflects the row's position when tapped.
                if (getItemListener() != null) {
                    getItemListener().bind(0, entity, getAdapterPosition(),layoutItem);
                }
            }
        });

    }
}
