/*
 * Shows one shop's name, address and distance, where App computes the distance from the shop's
 * coordinates. Tapping the row opens ShopDetailActivity with the shop's user id under
 * "shopUserId".
 */
package com.obdator.lexiu.goods.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.goods.entity.ShopEntity;
import com.obdator.lexiu.goods.entity.bean.ProductInfo;
import com.obdator.lexiu.goods.ui.activity.ShopDetailActivity;

public class ShopViewHolder extends BaseViewHolder<ProductInfo> {
    private LinearLayout layoutItem;
    private TextView shopNameText;
    private TextView addressText;
    private TextView distanceText;


    public ShopViewHolder(View itemView) {
        super(itemView);
        layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
        shopNameText = (TextView) itemView.findViewById(R.id.tv_shopname);
        addressText = (TextView) itemView.findViewById(R.id.tv_address);
        distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
    }

    /**
     * The shop and activity are final so the click listener can capture them. A new listener per
     * bind keeps a recycled row from opening the previous shop.
     */
    public void bindShop(final ShopEntity shop, final BaseActivity activity) {
        shopNameText.setText(shop.getShopName());
        addressText.setText(shop.getAddr());

        distanceText.setText(App.getInstance().getDistance(shop.getLat(), shop.getLng()));

        //设置用户跳转
        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openActivity(ShopDetailActivity.class,"shopUserId",shop.getShopUserId());
            }
        });
    }
}
