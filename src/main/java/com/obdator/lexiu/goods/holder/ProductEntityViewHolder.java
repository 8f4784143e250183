/*
 * Shows one product line of a shop response: a rounded photo with a placeholder, the name, the
 * property text, the price prefixed with ¥ and the quantity prefixed with ×.
 */
package com.obdator.lexiu.goods.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.goods.entity.ShopResponseEntity;
import com.obdator.lexiu.goods.entity.bean.ProductInfo;

public class ProductEntityViewHolder extends BaseViewHolder<ProductInfo> {
    ImageView photoView;

    TextView nameText;
    TextView descText;
    TextView countText;
    TextView priceText;

    public ProductEntityViewHolder(View itemView) {
        super(itemView);
        photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
        nameText = (TextView) itemView.findViewById(R.id.txt_name);
        descText = (TextView) itemView.findViewById(R.id.txt_desc);
        countText = (TextView) itemView.findViewById(R.id.txt_count);
        priceText = (TextView) itemView.findViewById(R.id.txt_price);
    }


    public void bindProductEntity(ShopResponseEntity.ProductEntity productInfo) {
        // The entity holds a relative photo path, which is appended to the shop host prefix to
        // form the URL. bg_picture shows until the image loads.
        GlideImageLoader.loadRoundedUrlWithPlaceholder(photoView,
                "https://mobile.shop.example/" + productInfo.getPhoto(),
                App.getInstance(), R.mipmap.bg_picture);
        nameText.setText(productInfo.getGoodsDirecName());
        descText.setText(productInfo.getProperty());
        priceText.setText("¥"+productInfo.getPrice());
        countText.setText("×" + productInfo.getNum());

    }
}
