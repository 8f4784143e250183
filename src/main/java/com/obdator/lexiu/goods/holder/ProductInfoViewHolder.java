/*
 * Shows a product's rounded photo, its name, a text listing its properties and its quantity
 * prefixed with ×.
 */
package com.obdator.lexiu.goods.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.goods.entity.ProductPropertyEntity;
import com.obdator.lexiu.goods.entity.bean.ProductInfo;

import java.util.List;

public class ProductInfoViewHolder extends BaseViewHolder<ProductInfo> {
    ImageView photoView;

    TextView nameText;
    TextView descText;
    TextView countText;

    public ProductInfoViewHolder(View itemView) {
        super(itemView);
        photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
        nameText = (TextView) itemView.findViewById(R.id.txt_name);
        descText = (TextView) itemView.findViewById(R.id.txt_desc);
        countText = (TextView) itemView.findViewById(R.id.txt_count);
    }


    public void bindProductInfo(ProductInfo productInfo) {
        GlideImageLoader.loadRoundedUrlWithPlaceholder(photoView,
                "https://mobile.shop.example/" + productInfo.getProduct().getGoodsPhoto(),
                App.getInstance(), R.mipmap.bg_picture);
        nameText.setText(productInfo.getName());
        List<ProductPropertyEntity> propertyList = productInfo.getProduct().getPropertyList();
        // Builds one name:value line per property, each ending in a newline. Properties color=red
        // and size=L give "color:red\nsize:L\n", and an empty list leaves the text blank. The
        // property list must not be null.
        String desc = "";
        if (!propertyList.isEmpty()) {
            for (ProductPropertyEntity property : propertyList) {
                desc += property.getName() + ":" + property.getValue() + "\n";
            }
        }
        descText.setText(desc);
        countText.setText("×" + productInfo.getQuantity());

    }
}
