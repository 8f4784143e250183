/*
 * Shows one product property either as a free-text field or as a dropdown of options, chosen by
 * the property's flags.
 */
package com.obdator.lexiu.goods.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.goods.entity.ProductPropertyEntity;
import com.obdator.lexiu.goods.entity.bean.ProductInfo;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class PropertyViewHolder extends BaseViewHolder<ProductInfo> {
    TextView nameText;
    NiceSpinner spinner;
    EditText inputEdit;

    public PropertyViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.txt_name);
        spinner = (NiceSpinner) itemView.findViewById(R.id.spinner_content);
        inputEdit = (EditText) itemView.findViewById(R.id.et_content);
    }


    public void bindProperty(ProductPropertyEntity property) {
        nameText.setText(property.getName());
        // The input flag wins over the select flag. A property with neither flag leaves both
        // widgets as the layout or a previous bind of a recycled row left them.
        if (property.isInPut()) {
            spinner.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
        } else if (property.isSelect()) {
            spinner.setVisibility(View.VISIBLE);
            inputEdit.setVisibility(View.GONE);
            List<ProductPropertyEntity.PropertyType> types = property.getProperty();
            // The spinner's options are the text of each property type, in list order; an empty
            // type list attaches an empty data set.
            List<String> dataSet = new ArrayList<>();
            if (!types.isEmpty()) {
                for (ProductPropertyEntity.PropertyType item : types) {
                    dataSet.add(item.getText());
                }
            }
            spinner.attachDataSource(dataSet);
        }
    }
}
