/*
 * Binds one ended repair order to its row: the worker label, status text from RepairOrderStatus, a
 * level icon from PhotoIconHelper, the total fee, and a tap that opens the screen chosen for the
 * order's status. The Context given at construction is kept only to launch that screen.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.AppActivityStack;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.common.util.StringUtils;
import com.obdator.lexiu.entity.bean.OrderInfo;
import com.obdator.lexiu.utils.PhotoIconHelper;

/**
 * The row of an ended repair order (item_order_end).
 */
public class EndOrderViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout contentLayout;
    private ImageView photo;
    private TextView orderDescText;
    private TextView nameText;
    private TextView feeText;
    /**
     * Kept from construction and used on tap to start the order screen.
     */
    private Context context;

    public EndOrderViewHolder(View itemView, Context context) {
        super(itemView);

        orderDescText = (TextView) itemView.findViewById(R.id.txt_order_desc);
        photo = (ImageView) itemView.findViewById(R.id.iv_photo);
        feeText = (TextView) itemView.findViewById(R.id.txt_fee);
        nameText = (TextView) itemView.findViewById(R.id.txt_name);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.lyaout_content);

        this.context = context;
    }

    /**
     * Sets every view on each call, so a recycled row shows nothing from the order it held before.
     */
    public void bind(final OrderInfo orderInfo) {

        // The label is "name-grade" only when a worker name exists. Otherwise the grade name alone
        // is shown.
        if (StringUtils.isEmpty(orderInfo.getWorkerUserName())) {
            nameText.setText(orderInfo.getWorkerGradeName());
        } else {
            nameText.setText(orderInfo.getWorkerUserName() + "-" +orderInfo.getWorkerGradeName());
        }

        orderDescText.setText(RepairOrderStatus.getDesc(orderInfo.getOrderStatus()));

        // The icon depends on both the worker type and the grade code.
        PhotoIconHelper.setLevelIcon(photo, orderInfo.getWorkerTypeId(), orderInfo.getWorkerGradeCode());

        // The fee is printed as-is, between the label and the yuan suffix.
        feeText.setText("费用：" + orderInfo.getOrderTotalFee() + "元");

        // Replaces any earlier listener on this row, so a recycled row opens the order it now
        // shows. The status is looked up at tap time from the captured orderInfo.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The target screen depends on the order status. A null class leaves the click
                // with no effect.
                Class<?> targetClass = AppActivityStack.getOrderActivity(orderInfo.getOrderStatus());
                if (targetClass != null) {

                    Intent intent = new Intent();
                    // The order id is the only extra the target screen receives.
                    intent.putExtra("orderId", orderInfo.getOrderId());
                    // The intent carries no FLAG_ACTIVITY_NEW_TASK. Starting it from a
                    // non-activity context throws at runtime.
                    intent.setClass(context, targetClass);
                    context.startActivity(intent);
                }
            }
        });
    }
}
