/*
 * Shows one order summary row and opens the matching order detail screen. The order type (1 or 2)
 * picks the icon and the tip text, which is further split by whether mold is 2. On click it also
 * picks the detail activity, which AppActivityStack chooses from the order status. For any other
 * type the icon and tip stay as they were and clicks open nothing. Both the whole row and the
 * browse text call openOrderDetail.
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
import com.obdator.lexiu.entity.bean.MainOrderInfo;

public class OrderViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private RelativeLayout itemLayout;
    private ImageView iconView, updateImage;
    private TextView tipView, statusView, browseView;


    public OrderViewHolder(View itemView, Context context) {
        super(itemView);

        itemLayout = (RelativeLayout) itemView.findViewById(R.id.layout_item);

        iconView = (ImageView) itemView.findViewById(R.id.icon);
        browseView = (TextView) itemView.findViewById(R.id.txt_browser);
        statusView = (TextView) itemView.findViewById(R.id.txt_status);
        tipView = (TextView) itemView.findViewById(R.id.txt_tip);
        updateImage = (ImageView) itemView.findViewById(R.id.iv_update);

        this.context = context;
    }

    public void bind(final MainOrderInfo info) {
        setOrderIcon(iconView, info.getOrderType());

        // The status text is shown as supplied. The status code itself is used only when choosing
        // the detail screen.
        statusView.setText(info.getStatusName());

        int orderType = info.getOrderType();

        // Type 1 shows one label for mold 2 and a default label for every other mold; type 2 does
        // the same with its own pair of labels. A type of 3 sets no tip, so a recycled row keeps
        // its old text.
        if (orderType == 1) {
            if (info.getMold() == 2) {
                tipView.setText("家政技工订单");
            } else {
                tipView.setText("维修订单");
            }
        } else if (orderType == 2) {
            if (info.getMold() == 2) {
                tipView.setText("家政商店订单");
            } else {
                tipView.setText("商店订单");
            }
        }

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderDetail(info);
            }
        });

        browseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderDetail(info);
            }
        });

        updateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Static, so the icon mapping can be used without a holder. Types other than 1 or 2 leave the
     * image unchanged, which on a recycled row is the previous order's icon.
     */
    public static void setOrderIcon(
            ImageView imageView, int orderType) {
        if (orderType == 1) {
            imageView.setImageResource(R.mipmap.ic_main_order_repair);
        } else if (orderType == 2) {
            imageView.setImageResource(R.mipmap.ic_main_order_shop);
        }
    }

    public void openOrderDetail(MainOrderInfo info) {
        if (info.getOrderType() == 1) {
            // Repair-type orders take their detail class from the order status alone. A null
            // class, meaning no screen for that status, opens nothing.
            Class<?> cls = AppActivityStack.getOrderActivity(info.getStatus());
            if (null != cls) {
                Intent intent = new Intent();
                // Type 1 passes the id under "orderId" while type 2 uses "shopOrderId", so each
                // detail activity reads the key that matches its type.
                intent.putExtra("orderId", info.getOrderId());
                intent.setClass(context, cls);
                context.startActivity(intent);
            }
        } else if (info.getOrderType() == 2) {
            Class<?> cls;
            // For type 2, mold 2 picks the home-order screen and any other mold the shop-order
            // screen, each chosen by status.
            if (info.getMold() == 2) {
                cls = AppActivityStack.getHomeOrderActivity(info.getStatus());
            } else {
                cls = AppActivityStack.getShopOrderActivity(info.getStatus());
            }
            if (null != cls) {
                Intent intent = new Intent();
                intent.putExtra("shopOrderId", info.getOrderId());
                intent.setClass(context, cls);
                context.startActivity(intent);
            }
        }
    }

}
