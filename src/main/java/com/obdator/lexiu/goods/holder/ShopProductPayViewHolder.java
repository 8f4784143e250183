/*
 * Shows one shop's quote: the shop name, a distance that App computes from the shop's coordinates,
 * the goods fee, the delivery fee and the approximate delivery minutes. Tapping the row opens
 * ShopProductPayActvity with the quote id under "shopQuoId".
 */
package com.obdator.lexiu.goods.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.goods.entity.ShopResponseEntity;
import com.obdator.lexiu.goods.entity.bean.ProductInfo;
import com.obdator.lexiu.goods.ui.activity.ShopProductPayActvity;

public class ShopProductPayViewHolder extends BaseViewHolder<ProductInfo> {
    private LinearLayout layoutItem;
    private TextView workNameText;
    private TextView distanceText;
    private TextView moneyText;
    private TextView feeText;
    private TextView timeText;

    public ShopProductPayViewHolder(View itemView) {
        super(itemView);
        layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
        workNameText = (TextView) itemView.findViewById(R.id.tv_workname);
        distanceText = (TextView) itemView.findViewById(R.id.tv_jl);
        moneyText = (TextView) itemView.findViewById(R.id.tv_money);
        feeText = (TextView) itemView.findViewById(R.id.tv_psf);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
    }

    /**
     * The entity and activity are final because the click listener captures them. Each bind
     * installs a new listener, so a recycled row opens the quote it currently shows.
     */
    public void bindShopResponse(final ShopResponseEntity shopResponse, final BaseActivity activity) {
        workNameText.setText(shopResponse.getShopname());
        // The distance text is whatever App.getDistance returns for the shop's latitude and
        // longitude.
        distanceText.setText(App.getInstance().getDistance(shopResponse.getShopLat(), shopResponse.getShopLng()));
        moneyText.setText(shopResponse.getGoodsFee() + "元");
        feeText.setText(" + 配送费" + shopResponse.getTranFee() + "元");
        timeText.setText("约" + shopResponse.getTranTime() + "分钟");

        //设置用户跳转
        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openActivity(ShopProductPayActvity.class,"shopQuoId",shopResponse.getShopQuoId());
            }
        });
    }
}
