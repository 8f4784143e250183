/*
 * Shows a product category's name and a badge with the number of items the shared ShoppingCart
 * holds for that category.
 */
package com.obdator.lexiu.goods.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.goods.entity.ProductCategoryEntity;
import com.obdator.lexiu.goods.entity.ShoppingCart;

public class CategoryViewHolder extends BaseViewHolder<ProductCategoryEntity> {
    RelativeLayout layoutItem;
    BGABadgeFrameLayout badgeView;
    TextView nameText;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        layoutItem = (RelativeLayout) itemView.findViewById(R.id.layout_product_category_item);
        badgeView = (BGABadgeFrameLayout) itemView.findViewById(R.id.badge_view);
        nameText = (TextView) itemView.findViewById(R.id.txt_name);
    }

    public void bindCategory(ProductCategoryEntity category) {
        nameText.setText(category.getGoodsDirecName());
        // The count is read from the cart singleton only at bind time, so the badge changes only
        // when the row is rebound. A quantity of 3 shows "3", and 0 or less hides the badge.
        int quantity = ShoppingCart.getInstance().getQuantityForCategory(category);
        if (quantity > 0) {
            badgeView.showTextBadge(String.valueOf(quantity));
        } else {
            badgeView.hiddenBadge();
        }
    }
}
