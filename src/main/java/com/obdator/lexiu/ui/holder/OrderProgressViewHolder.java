/*
 * Binds one repair order to a progress card. It shows the order number, start date, worker level
 * icon, worker name with grade, and hourly fee. The progress view gets the order's current status
 * plus a map that gives a formatted time for each status step. A tap on the content area opens the
 * order screen that AppActivityStack picks for the current status, passing the order id.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.AppActivityStack;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.common.widget.OrderProcessView;
import com.obdator.lexiu.entity.bean.OrderInfo;
import com.obdator.lexiu.utils.PhotoIconHelper;

import java.util.HashMap;

public class OrderProgressViewHolder extends RecyclerView.ViewHolder {

    private TextView orderNoText;
    private TextView orderTimeText;
    private ImageView photo;
    private TextView nameText;
    private TextView gradeNameText;
    private TextView priceText;
    private OrderProcessView progressView;
    private LinearLayout contentLayout;

    /**
     * Used to start the order screen; it comes from whoever creates the holder.
     */
    private Context context;

    public OrderProgressViewHolder(View itemView, Context context) {
        super(itemView);

        orderNoText = (TextView) itemView.findViewById(R.id.txt_order_no);
        orderTimeText = (TextView) itemView.findViewById(R.id.txt_order_time);
        photo = (ImageView) itemView.findViewById(R.id.iv_photo);
        nameText = (TextView) itemView.findViewById(R.id.txt_name);
        gradeNameText = (TextView) itemView.findViewById(R.id.txt_gradename);
        priceText = (TextView) itemView.findViewById(R.id.txt_price);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.lyaout_content);
        progressView = (OrderProcessView) itemView.findViewById(R.id.progress);

        this.context = context;
    }

    public void bind(final OrderInfo orderInfo) {

        orderNoText.setText(orderInfo.getOrderNo());

        // The icon is chosen from the worker type and grade code together.
        PhotoIconHelper.setLevelIcon(photo, orderInfo.getWorkerTypeId(), orderInfo.getWorkerGradeCode());

        orderTimeText.setText(DateUtils.formatDate(orderInfo.getOrderInitTime() * 1000L, null));
        // A worker "A" with grade "B" shows as "A-B".
        nameText.setText(orderInfo.getWorkerUserName() + "-" + orderInfo.getWorkerGradeName());
        // The hourly fee gets the suffix for yuan per hour.
        priceText.setText(orderInfo.getWorkerFeeByHour() + "元/小时");

        // Keys are the status state numbers and values are that step's time; all stored times are
        // in seconds, so each one is scaled by 1000 to milliseconds.
        HashMap<Integer, String> timeMap = new HashMap<Integer, String>();
        timeMap.put(RepairOrderStatus.STATUS_WAIT.getState(), DateUtils.formatTime(orderInfo.getOrderInitTime() * 1000L));
        timeMap.put(RepairOrderStatus.STATUS_ACCEPT.getState(), DateUtils.formatTime(orderInfo.getOrderAcceptTime() * 1000L));
        timeMap.put(RepairOrderStatus.STATUS_START.getState(), DateUtils.formatTime(orderInfo.getOrderStartTime() * 1000L));
        timeMap.put(RepairOrderStatus.STATUS_END.getState(), DateUtils.formatTime(orderInfo.getOrderEndTime() * 1000L));
        // The comment step shows the payment time.
        timeMap.put(RepairOrderStatus.STATUS_COMMENT.getState(), DateUtils.formatTime(orderInfo.getOrderPayTime() * 1000L));
        progressView.updateStatus(orderInfo.getOrderStatus(), timeMap);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the status maps to no screen, the tap does nothing.
                Class<?> targetClass = AppActivityStack.getOrderActivity(orderInfo.getOrderStatus());
                if (targetClass != null) {

                    Intent intent = new Intent();
                    intent.putExtra("orderId", orderInfo.getOrderId());
                    intent.setClass(context, targetClass);
                    context.startActivity(intent);
                }
            }
        });
    }
}
