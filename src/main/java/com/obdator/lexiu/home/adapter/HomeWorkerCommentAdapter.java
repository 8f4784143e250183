/*
 * Maps HomeMenuEntity items to HomeMenuViewHolder rows inflated from item_home_menu.
 * BaseRecyclerAdapter calls the create, bind and layout hooks.
 */
package com.obdator.lexiu.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.entity.response.home.HomeMenuEntity;
import com.obdator.lexiu.home.holder.HomeMenuViewHolder;

/**
 * The menu items HomeWorkerCommentActivity loads, one HomeMenuViewHolder row each.
 */
public class HomeWorkerCommentAdapter extends BaseRecyclerAdapter<HomeMenuEntity> {

    private Activity activity;

    public HomeWorkerCommentAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView, int viewType) {
        // The activity goes to the holder once, when it is created. Later binds pass only the
        // item, unlike HomeOrderAdapter, which passes its activity on every bind.
        return new HomeMenuViewHolder(itemView, activity);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, HomeMenuEntity item, int position) {
        ((HomeMenuViewHolder) holder).bind(item);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_home_menu;
    }
}
