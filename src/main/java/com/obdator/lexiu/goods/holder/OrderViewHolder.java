/*
 * Binds one shop order to a row with its order time, delivery minutes, goods and delivery fees,
 * address and a stage progress view. Tapping the content opens whichever activity AppActivityStack
 * picks for the order's status, passing the order id.
 */
package com.obdator.lexiu.goods.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.AppActivityStack;
import com.obdator.lexiu.common.GoodsOrderStatus;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.common.widget.OrderShopProcessView;
import com.obdator.lexiu.goods.entity.ShopOrderEntity;

import java.util.HashMap;

public class OrderViewHolder extends RecyclerView.ViewHolder {
    private TextView orderTimeText, timeText, nameText, goodsFeeText, deliverFeeText;
    private LinearLayout contentLayout;
    private OrderShopProcessView progressView;

    private Context context;

    public OrderViewHolder(View itemView, Context context) {
        super(itemView);
        orderTimeText = (TextView) itemView.findViewById(R.id.txt_order_time);
        timeText = (TextView) itemView.findViewById(R.id.txt_time);
        nameText = (TextView) itemView.findViewById(R.id.txt_name);
        goodsFeeText = (TextView) itemView.findViewById(R.id.txt_goods_fee);
        deliverFeeText = (TextView) itemView.findViewById(R.id.txt_deliver_fee);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.lyaout_content);
        progressView = (OrderShopProcessView) itemView.findViewById(R.id.progress);
        this.context = context;
    }

    public void bindOrder(final ShopOrderEntity data) {
        // Entity times are in seconds. The 1000L factor makes the product a long, so the
        // conversion to milliseconds cannot overflow int.
        orderTimeText.setText(DateUtils.formatDate(data.getOrderInitTime() * 1000L, null));
        timeText.setText(data.getTranTime() + "分钟");
        goodsFeeText.setText(data.getGoodsFee() + "元 ");
        deliverFeeText.setText(" + 配送费" + data.getTransFee() + "元");
        nameText.setText(data.getAddress());

        // Finished orders hide the progress view and overwrite the minutes text with the status
        // description, so timeText shows one or the other.
        if (GoodsOrderStatus.isEndStatus(data.getOrderStatus())) {
            progressView.setVisibility(View.GONE);
            timeText.setText(GoodsOrderStatus.getDesc(data.getOrderStatus()));
        } else {
            progressView.setVisibility(View.VISIBLE);

            // Maps each stage's state code to that stage's formatted time, and updateStatus
            // receives this map together with the current status.
            HashMap<Integer, String> timeList = new HashMap<>();
            timeList.put(GoodsOrderStatus.STATUS_INIT.getState(), DateUtils.formatTime(data.getOrderInitTime() * 1000L));
            timeList.put(GoodsOrderStatus.STATUS_PAY.getState(), DateUtils.formatTime(data.getOrderPayTime() * 1000L));
            timeList.put(GoodsOrderStatus.STATUS_SEND.getState(), DateUtils.formatTime(data.getDeliverTime() * 1000L));
            timeList.put(GoodsOrderStatus.STATUS_ACCEPT.getState(), DateUtils.formatTime(data.getAcceptTime() * 1000L));
            timeList.put(GoodsOrderStatus.STATUS_COMMENT.getState(), DateUtils.formatTime(data.getCommentTime() * 1000L));
            progressView.updateStatus(data.getOrderStatus(), timeList);
        }

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity is resolved at click time from the order captured at bind;
                // "mold" 1 travels with the order id.
                Class<?> clazz = AppActivityStack.getShopOrderActivity(data.getOrderStatus());
                Intent intent = new Intent();
                intent.putExtra("shopOrderId", data.getShopOrderId());
                intent.putExtra("mold", 1);
                intent.setClass(context, clazz);
                context.startActivity(intent);
            }
        });

    }
}
