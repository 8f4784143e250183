/*
 * Renders one ShopOrderEntity as a row of the order list: the first parsed product's name, a
 * status description, the address, the shop name with total price, and the creation time. Tapping
 * the row asks AppActivityStack which activity class matches the order's status, then starts it
 * with the shop order id and a mold value of 2.
 */
package com.obdator.lexiu.home.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.AppActivityStack;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.common.ShopOrderStatus;
import com.obdator.lexiu.utils.CollectionUtils;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.goods.entity.ShopOrderEntity;
import com.obdator.lexiu.goods.entity.ShopResponseEntity;

import java.util.ArrayList;

public class OrderListViewHolder extends BaseViewHolder<ShopOrderEntity> {

    private LinearLayout itemLayout;
    private TextView produceNameText;
    private TextView timeText;
    private TextView addressText;
    private TextView shopNameText;
    private TextView priceText;
    private TextView statusText;

    private Context context;
    public OrderListViewHolder(View view, Context context) {
        super(view);
        itemLayout = view.findViewById(R.id.layout_item);
        produceNameText = view.findViewById(R.id.txt_produce_name);
        timeText = view.findViewById(R.id.txt_time);
        addressText = view.findViewById(R.id.txt_address);
        shopNameText = view.findViewById(R.id.txt_shop_name);
        priceText = view.findViewById(R.id.txt_price);
        statusText = view.findViewById(R.id.txt_status);
        this.context = context;
    }

    public void bind(final ShopOrderEntity order) {
        ArrayList<ShopResponseEntity.ProductEntity> products = order.getConvertGoodsList();
        // Only the first product is named. The empty text in the else branch clears a name left
        // over from the order this recycled row showed before.
        if (CollectionUtils.isNotEmpty(products)) {
            ShopResponseEntity.ProductEntity product = products.get(0);
            produceNameText.setText(product.getGoodsDirecName());
        } else {
            produceNameText.setText("");
        }
        statusText.setText(ShopOrderStatus.getDesc(order.getOrderStatus()));
        addressText.setText("预约地址："+order.getAddress());
        // Shop name and price are hidden or shown together. VISIBLE is set explicitly because a
        // recycled row may still be GONE from an earlier order. For example, totalFee 120 displays
        // as 120.0元.
        if (TextUtils.isEmpty(order.getShopName())) {
            shopNameText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
        } else  {
            shopNameText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            shopNameText.setText("商家名称："+order.getShopName());
            priceText.setText(order.getTotalFee()+"元");
        }
        // orderInitTime is seconds widened to milliseconds. The long literal 1000L keeps a value
        // like 1700000000 from overflowing int and gives 1700000000000.
        timeText.setText("预约时间:"+DateUtils.formatTime(order.getOrderInitTime() * 1000L, null));
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target class is looked up at click time from the order's status.
                Class cla = AppActivityStack.getHomeOrderActivity(order.getOrderStatus());
                Intent intent = new Intent();
                intent.putExtra("shopOrderId",order.getShopOrderId());
                intent.putExtra("mold",2);
                intent.setClass(context,cla);
                context.startActivity(intent);
            }
        });
    }
}
