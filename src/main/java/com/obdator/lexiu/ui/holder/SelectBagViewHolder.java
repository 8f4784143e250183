/*
 * Binds one coupon to a picker row: amount, name, scope type and limit, expiry, and a fixed status
 * text. A tap passes the coupon itself, its adapter position at tap time and the tapped layout to
 * the item listener inherited from BaseViewHolder, so the picker need not look the coupon up
 * again.
 */
package com.obdator.lexiu.ui.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.entity.response.discount.DiscountEntity;
import com.obdator.lexiu.utils.ResourceUtils;

/**
 * A coupon row of the coupon picker (item_user_select_bag), whose tap hands the coupon to the
 * adapter's item listener.
 */
public class SelectBagViewHolder extends BaseViewHolder<DiscountEntity> {

    private LinearLayout layoutItem;
    private TextView moneyText;
    private TextView descText;
    private TextView nameText;
    private TextView timeText;
    private TextView limitText;
    private TextView statusText;

    public SelectBagViewHolder(View itemView) {
        super(itemView);

        layoutItem = (LinearLayout ) itemView.findViewById(R.id.layout_item);
        moneyText = (TextView) itemView.findViewById(R.id.txt_money);
        descText = (TextView) itemView.findViewById(R.id.txt_desc);
        nameText = (TextView) itemView.findViewById(R.id.txt_name);
        timeText = (TextView) itemView.findViewById(R.id.txt_time);
        limitText = (TextView) itemView.findViewById(R.id.txt_limit);
        statusText = (TextView) itemView.findViewById(R.id.txt_status);
    }

    /**
     * Every view is set on each call. The expiry is multiplied by 1000L, turning seconds into
     * milliseconds in long arithmetic, so a large seconds value cannot overflow an int.
     */
    public void bind(final DiscountEntity discount) {

        // For example a price of 10 shows "10元".
        moneyText.setText(discount.getPrice() + "元");
        nameText.setText(discount.getDiscountName());
        descText.setText(discount.getScopeTypeName());
        limitText.setText(discount.getScopeLimitName());
        // The end date comes in seconds and is shown to the minute with an explicit pattern.
        timeText.setText(DateUtils.formatDate(discount.getEndDate() * 1000L, "yyyy-MM-dd HH:mm"));

        // Every item shows "未使用" in the primary color, whatever the discount data holds.
        statusText.setText("未使用");
        // The color is set again on every bind, so a recycled row always has it.
        statusText.setTextColor(ResourceUtils.getColor(R.color.colorPrimary));

        // Replaced on each bind, and discount is captured, so a tap reports the coupon bound last.
        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getItemListener() != null) {
                    // The type argument is always 0. The position is read at click time, so it
                    // follows moves since binding and can be NO_POSITION (-1) once the item is
                    // removed.
                    getItemListener().bind(0, discount, getAdapterPosition() , layoutItem);
                }
            }
        });

    }
}
