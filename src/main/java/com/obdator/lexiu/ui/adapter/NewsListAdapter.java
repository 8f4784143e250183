/*
 * Shows NewsEntity rows in a BaseRecyclerAdapter using the item_news layout. Each NewsViewHolder
 * is bound with its entry and the owning NewsListActivity.
 */
package com.obdator.lexiu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.entity.response.NewsEntity;
import com.obdator.lexiu.ui.activity.NewsListActivity;
import com.obdator.lexiu.ui.holder.NewsViewHolder;

public class NewsListAdapter extends BaseRecyclerAdapter<NewsEntity> {

    /**
     * Kept so every bound row gets the same activity, passed in at bind time rather than when the
     * holder is created.
     */
    private NewsListActivity activity;

    public NewsListAdapter(NewsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public NewsViewHolder createViewHolder(View itemView, int viewType) {
        return new NewsViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, NewsEntity entity, int position) {
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).bind(entity,activity);
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        // One layout for every viewType.
        return R.layout.item_news;
    }
}
