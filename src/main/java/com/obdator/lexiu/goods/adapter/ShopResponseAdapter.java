/*
 * Lists shop quote responses, each in an item_response_shop row held by a
 * ShopProductPayViewHolder. The activity given at construction is passed into every bind, so a
 * tapped row can open the pay screen through it.
 */
package com.obdator.lexiu.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.goods.entity.ShopResponseEntity;
import com.obdator.lexiu.goods.holder.ShopProductPayViewHolder;

public class ShopResponseAdapter extends BaseRecyclerAdapter<ShopResponseEntity> {
    BaseActivity activity ;


    public ShopResponseAdapter(BaseActivity activity){
        this.activity=activity;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View rootView, int viewType) {
        return createShopResponseHolder(rootView, viewType);
    }

    /**
     * viewType is ignored, so every row gets the same holder type.
     */
    public ShopProductPayViewHolder createShopResponseHolder(View rootView, int viewType){
        return new ShopProductPayViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ShopResponseEntity data, int position) {
        // Rows whose holder is another class are left unbound.
        if(holder instanceof ShopProductPayViewHolder){
            ((ShopProductPayViewHolder) holder).bindShopResponse(data,activity);
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_response_shop;
    }
}
