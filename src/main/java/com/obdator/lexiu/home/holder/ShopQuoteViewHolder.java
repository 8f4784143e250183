/*
 * Renders one HomeResponseEntity quote as a list row showing the shop name, total price and
 * booking time, with the address view always hidden. Tapping the row opens HomeOrderDetailActivity
 * for that quote, and the click listener starts it with the activity passed to bind.
 */
package com.obdator.lexiu.home.holder;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.home.activity.HomeOrderDetailActivity;
import com.obdator.lexiu.home.entity.HomeResponseEntity;

public class ShopQuoteViewHolder extends BaseViewHolder<HomeResponseEntity> {

    private LinearLayout itemLayout;
    private TextView timeText;
    private TextView addressText;
    private TextView shopNameText;
    private TextView priceText;
    public ShopQuoteViewHolder(View view) {
        super(view);
        itemLayout = view.findViewById(R.id.layout_item);
        timeText = view.findViewById(R.id.txt_time);
        addressText = view.findViewById(R.id.txt_address);
        shopNameText = view.findViewById(R.id.txt_shop_name);
        priceText = view.findViewById(R.id.txt_price);

    }

    public void bind(final HomeResponseEntity entity, final BaseActivity activity) {

        shopNameText.setText("商家名称："+entity.getShopname());
        addressText.setVisibility(View.GONE);
        priceText.setText(entity.getTotalFee()+"元");
        // bespokeTime is seconds, turned into milliseconds with a long multiplier, so 1700000000
        // becomes 1700000000000 without int overflow.
        String time = DateUtils.formatTime(entity.getBespokeTime() * 1000L, null);
        timeText.setText("预约时间" + time);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The detail screen gets both the quote id and the shop order id, plus mold 2, the
                // same mold value that OrderListViewHolder sends.
                intent.putExtra("shopQuoId",entity.getShopQuoId());
                intent.putExtra("shopOrderId",entity.getShopOrderId());
                intent.putExtra("mold",2);
                intent.setClass(activity,HomeOrderDetailActivity.class);
                activity.startActivity(intent);
            }
        });
    }
}
