/*
 * Shows a cart line's name, its properties and a count control tied to the ShoppingCart singleton.
 * The count starts at the cart's quantity for the product. Add and remove taps push or pop the
 * product in the cart, and the control resyncs whenever the cart refuses a change.
 */
package com.obdator.lexiu.goods.holder;

import android.view.View;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.goods.entity.ProductEntity;
import com.obdator.lexiu.goods.entity.ProductPropertyEntity;
import com.obdator.lexiu.goods.entity.ShoppingCart;
import com.obdator.lexiu.goods.entity.bean.ProductInfo;
import com.obdator.lexiu.goods.widget.ShoppingCountView;

import java.util.List;

public class ShoppingCartViewHolder extends BaseViewHolder<ProductInfo> {
    TextView nameText;
    TextView descText;
    ShoppingCountView countView;

    public ShoppingCartViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.txt_name);
        descText = (TextView) itemView.findViewById(R.id.txt_desc);
        countView = (ShoppingCountView) itemView.findViewById(R.id.shopping_count_view);
    }


    public void bindProductInfo(ProductInfo productInfo) {
        List<ProductPropertyEntity> propertyList = productInfo.getProduct().getPropertyList();
        // Name:value pairs are appended back to back with no separator, so color=red and size=L
        // give "color:redsize:L". An empty list leaves the text blank.
        String desc = "";
        if (!propertyList.isEmpty()) {
            for (ProductPropertyEntity property : propertyList) {
                desc += property.getName() + ":" + property.getValue();
            }
        }
        nameText.setText(productInfo.getName());
        descText.setText(desc);

        final ProductEntity product = productInfo.getProduct();

        // The starting count comes from the cart, not from productInfo's own quantity.
        int quantity = ShoppingCart.getInstance().getQuantityForProduct(product);
        countView.setShoppingCount(quantity);

        // A new listener per bind keeps a recycled row from changing the previous product. The
        // value argument is ignored, and the cart alone decides the count.
        countView.setOnShoppingClickListener(new ShoppingCountView.OnShoppingClickListener() {
            @Override
            public void onAdd(int value) {
                // resync the displayed count when the cart rejects the change
                if (!ShoppingCart.getInstance().push(product)) {
                    int quantity = ShoppingCart.getInstance().getQuantityForProduct(product);
                    countView.setShoppingCount(quantity);
                }
            }

            @Override
            public void onRemove(int value) {
                // Removal follows the same rule as onAdd: if pop refuses the change, the control
                // is reset to the cart's current quantity.
                if (!ShoppingCart.getInstance().pop(product)) {
                    int quantity = ShoppingCart.getInstance().getQuantityForProduct(product);
                    countView.setShoppingCount(quantity);
                }
            }
        });

    }
}
