/*
 * Builds one item_product_property row per product property inside layout_properties, each bound
 * by PropertyViewHolder. On confirm it reads every row back into the value of the matching entity
 * and passes that same list to the listener. Rows and properties are paired only by position, so
 * the list must not change between onCreateView and a click. Callers chain init, setListener and
 * show. properties stays null until init runs, and onCreateView iterates it. Cancel and confirm
 * both dismiss the dialog.
 */
package com.obdator.lexiu.goods.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.goods.entity.ProductPropertyEntity;
import com.obdator.lexiu.goods.holder.PropertyViewHolder;
import com.obdator.lexiu.ui.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the properties of a product (one item_product_property row each: a text or a choice),
 * fills in each value and hands the list to the listener on confirm.
 */
public class PropertySelectDialog extends BaseDialogFragment {

    public interface PropertySelectListener {
        void onPropertySelected(List<ProductPropertyEntity> propertyList);
    }

    private String title;
    private ArrayList<ProductPropertyEntity> properties;
    private PropertySelectListener listener;
    private LinearLayout rowsLayout;

    /**
     * A null list (a product without properties) is taken as an empty one.
     */
    public PropertySelectDialog init(String title, ArrayList<ProductPropertyEntity> properties) {
        this.title = title;
        // Because of this default, onCreateView and onClick can iterate without a null check, and
        // a product without properties shows only the title and buttons.
        this.properties = properties == null ? new ArrayList<ProductPropertyEntity>() : properties;
        return this;
    }

    public PropertySelectDialog setListener(PropertySelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager fm) {
        showDialog(fm);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_property_select, null);
        ((TextView) findView(R.id.txt_property_title)).setText(title);
        rowsLayout = (LinearLayout) findView(R.id.layout_properties);
        for (ProductPropertyEntity property : properties) {
            // The rows are inflated with rowsLayout as parent so they get its layout params, but
            // they are attached later by addView in the same order as properties.
            View row = inflater.inflate(R.layout.item_product_property, rowsLayout, false);
            new PropertyViewHolder(row).bindProperty(property);
            rowsLayout.addView(row);
        }
        bindClick(R.id.txt_property_cancel);
        bindClick(R.id.txt_property_confirm);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_property_confirm) {
            for (int i = 0; i < properties.size(); i++) {
                ProductPropertyEntity property = properties.get(i);
                // This relies on child i being the row that onCreateView added for property i.
                View row = rowsLayout.getChildAt(i);
                if (property.isInPut()) {
                    // Input values are trimmed, so an entry of only spaces is stored as an empty
                    // string.
                    property.setValue(((EditText) row.findViewById(R.id.et_content)).getText().toString().trim());
                } else if (property.isSelect()) {
                    String text = ((TextView) row.findViewById(R.id.spinner_content)).getText().toString();
                    for (ProductPropertyEntity.PropertyType type : property.getProperty()) {
                        // The spinner shows an option's text, and the option with equal text
                        // supplies the stored value. If no option matches, the value stays as it
                        // was. If several match, the last one wins.
                        if (type.getText().equals(text)) property.setValue(type.getValue());
                    }
                }
            }
            // The listener receives the very list given to init, now with values filled in, not a
            // copy.
            if (listener != null) listener.onPropertySelected(properties);
        }
        // Both cancel and confirm reach this line. Cancel writes no values.
        dismiss();
    }
}
