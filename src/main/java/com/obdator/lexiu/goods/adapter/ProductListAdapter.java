/*
 * Backs a pinned-header sectioned list in which each ProductCategoryEntity is a section with a
 * title header and its products are the rows. Each product row shows a photo, a name and the
 * property names, then either a select button or a quantity stepper, depending on how many of that
 * product the singleton ShoppingCart already holds. Choosing properties in PropertySelectDialog or
 * tapping add or remove pushes the product to the cart or pops it. A rejected push opens a dialog
 * that offers to clear the cart, and rows are rebound through notifyDataSetChanged.
 */
package com.obdator.lexiu.goods.adapter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.common.util.StringUtils;
import com.obdator.lexiu.goods.entity.ProductCategoryEntity;
import com.obdator.lexiu.goods.entity.ProductEntity;
import com.obdator.lexiu.goods.entity.ProductPropertyEntity;
import com.obdator.lexiu.goods.entity.ShoppingCart;
import com.obdator.lexiu.goods.widget.PropertySelectDialog;
import com.obdator.lexiu.goods.widget.ShoppingCountView;
import com.obdator.lexiu.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

public class ProductListAdapter extends SectionedBaseAdapter {

    private LayoutInflater inflater;
    private AppCompatActivity activity;
    private List<ProductCategoryEntity> categories;
    /**
     * Target view for the stepper's add animation; it stays null until setHeaderView is called.
     */
    private View headerView;

    public ProductListAdapter(AppCompatActivity activity) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * The list is kept by reference, so later changes to it show only after another notify call.
     */
    public void setCategories(List<ProductCategoryEntity> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCountForSection(int section) {
        // Zero rows when there are no categories, and also when a category's product list is null
        // or empty.
        if (categories != null) {
            List<ProductEntity> products = categories.get(section).getProducts();
            if (!CollectionUtils.isEmpty(products)) {
                return products.size();
            }
        }
        return 0;
    }

    @Override
    public int getSectionCount() {
        return (categories != null) ? categories.size() : 0;
    }

    @Override
    public Object getItem(int section, int position) {
        return getProduct(section, position);
    }

    /**
     * No bounds or null checks: callers must pass indices within getSectionCount and
     * getCountForSection.
     */
    public ProductEntity getProduct(int section, int position) {
        return categories.get(section).getProducts().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // The id is the position within the section only, so ids repeat from one section to the
        // next.
        return position;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        final ProductViewHolder viewHolder;
        // convertView recycling: the holder is built once for each inflated view and read back
        // from its tag on reuse.
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own layout params are not applied.
            convertView = inflater.inflate(R.layout.item_product, null);
            viewHolder = new ProductViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
        }


        final ProductEntity product = getProduct(section, position);

        // The property field holds a JSON array of ProductPropertyEntity, parsed again on every
        // bind; the same list feeds both the description line and the dialog.
        final ArrayList<ProductPropertyEntity> properties = App.getInstance().getGson().
                fromJson(product.getProperty(), new TypeToken<ArrayList<ProductPropertyEntity>>() {
                }.getType());

        // The photo field is a relative path joined to a fixed base URL; bg_picture shows until
        // the image loads.
        GlideImageLoader.loadRoundedUrlWithPlaceholder(viewHolder.photo, "https://mobile.shop.example/" + product.getGoodsPhoto(),activity, R.mipmap.bg_picture);

        viewHolder.name.setText(product.getGoodsDirecName());

        // The description is hidden when the raw property string is null or empty, so
        // joinPropertyNames only runs when there was JSON to parse.
        if (!TextUtils.isEmpty(product.getProperty())) {
            viewHolder.desc.setVisibility(View.VISIBLE);
            viewHolder.desc.setText(joinPropertyNames(properties));
        } else {
            viewHolder.desc.setVisibility(View.GONE);
        }

        // The cart quantity picks the control: 0 shows the select button, and any other count
        // shows the stepper.
        int count = ShoppingCart.getInstance().getQuantityForProduct(product);

        if (count==0) {

            viewHolder.selectProperty.setVisibility(View.VISIBLE);
            viewHolder.shoppingCount.setVisibility(View.GONE);

            viewHolder.selectProperty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog lists this product's properties; the chosen subset is stored on
                    // the product before it is pushed to the cart.
                    new PropertySelectDialog().init(product.getGoodsDirecName(), properties).setListener(new PropertySelectDialog.PropertySelectListener() {
                        @Override
                        public void onPropertySelected(List<ProductPropertyEntity> propertyList) {
                            product.setPropertyList(propertyList);
                            // A false push means the cart refused this product, and the dialog
                            // then offers to clear the cart.
                            boolean success = ShoppingCart.getInstance().push(product);
                            if (!success) {
                                // Reads the cart quantity again to reset the stepper to what the
                                // cart really holds.
                                int  count = ShoppingCart.getInstance().getQuantityForProduct(product);
                                viewHolder.shoppingCount.setShoppingCount(count);
                                showCartConflictDialog();
                            }else{
                                // The rebind moves this row from the select button to the stepper,
                                // now that its count is above 0.
                                notifyDataSetChanged();
                            }
                        }
                    }).show(activity.getSupportFragmentManager());

                }
            });

        } else {

            // The listener is set again on every bind, so a recycled view never keeps the
            // callbacks of the product it showed before.
            viewHolder.shoppingCount.setShoppingCount(count);
            viewHolder.shoppingCount.setAnimTargetView(headerView);
            viewHolder.shoppingCount.setOnShoppingClickListener(new ShoppingCountView.OnShoppingClickListener() {
                @Override
                public void onAdd(int count) {
                    // On a refused push the stepper is reset to the quantity the cart actually
                    // holds, and the clear-cart dialog is offered.
                    boolean success = ShoppingCart.getInstance().push(product);
                    if (!success) {
                        int  quantity = ShoppingCart.getInstance().getQuantityForProduct(product);
                        viewHolder.shoppingCount.setShoppingCount(quantity);
                        showCartConflictDialog();
                    }
                }

                @Override
                public void onRemove(int count) {
                    // A successful pop posts the cart's change event, whose refresh rebinds a
                    // row that reaches zero to the selector.
                    boolean success = ShoppingCart.getInstance().pop(product);
                    // A refused pop resets the stepper to the cart's quantity; no dialog is shown
                    // for removals.
                    if (!success) {
                        int  quantity = ShoppingCart.getInstance().getQuantityForProduct(product);
                        viewHolder.shoppingCount.setShoppingCount(quantity);
                    }
                }
            });

            viewHolder.selectProperty.setVisibility(View.GONE);
            viewHolder.shoppingCount.setVisibility(View.VISIBLE);

        }

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        final CategoryHeaderViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_header_product, parent, false);
            viewHolder = new CategoryHeaderViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryHeaderViewHolder) convertView.getTag();
        }

        // The header shows the category's goodsDirecName; the section index comes from the
        // pinned-header list.
        final ProductCategoryEntity category = categories.get(section);
        viewHolder.title.setText(category.getGoodsDirecName());

        return convertView;
    }

    /**
     * Joins the property names with commas, e.g. names A and B give "A,B"; a null list throws at
     * isEmpty.
     */
    public String joinPropertyNames(List<ProductPropertyEntity> properties) {
        List<String> names = new ArrayList<>();
        if (!properties.isEmpty()) {
            for (ProductPropertyEntity property : properties) {
                names.add(property.getName());
            }
        }
        return StringUtils.join(names, ",");
    }


    private void showCartConflictDialog() {
        // The inflater's context is the activity given to the constructor, so the dialog is
        // attached to that activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());
        builder.setTitle(R.string.dialog_shopping_cart_business_conflict_title);
        builder.setMessage(R.string.dialog_shopping_cart_business_conflict_message);
        // Cancel only dismisses.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.setPositiveButton(R.string.dialog_clear, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing does not retry the failed push; the cart's change event refreshes
                // this list.
                ShoppingCart.getInstance().clearAll();
            }
        });
        builder.create().show();
    }


    /**
     * Holds the header title view so a recycled header skips findViewById.
     */
    public static class CategoryHeaderViewHolder {
        TextView title;

        CategoryHeaderViewHolder(View itemView) {
            title = (TextView) itemView.findViewById(R.id.txt_title);
        }

    }

    /**
     * Caches a product row's child views once for each inflated row, reused through the
     * convertView tag.
     */
    public static class ProductViewHolder {

        ImageView photo;
        TextView name;
        TextView desc;
        TextView selectProperty;
        ShoppingCountView shoppingCount;

        ProductViewHolder(View itemView) {
            photo = (ImageView) itemView.findViewById(R.id.img_product_photo);
            name = (TextView) itemView.findViewById(R.id.txt_product_name);
            desc = (TextView) itemView.findViewById(R.id.txt_product_desc);
            selectProperty = (TextView) itemView.findViewById(R.id.txt_select_property);
            shoppingCount = (ShoppingCountView) itemView.findViewById(R.id.shopping_count_view);
        }

    }

}
