/*
 * Shows TopicEntity rows in a BaseRecyclerAdapter, bound by TopicViewHolder.
 */
package com.obdator.lexiu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseRecyclerAdapter;
import com.obdator.lexiu.entity.response.TopicEntity;
import com.obdator.lexiu.ui.holder.TopicViewHolder;

public class TopicAdapter extends BaseRecyclerAdapter<TopicEntity> {

    @Override
    public TopicViewHolder createViewHolder(View itemView, int viewType) {
        return new TopicViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, TopicEntity entity, int position) {
        // Only a TopicViewHolder is bound; any other holder is left as it is.
        if (holder instanceof TopicViewHolder) {
            ((TopicViewHolder) holder).bind(entity);
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        // For every viewType the row reuses item_main_guesslike_worker, the layout MainAdapter
        // inflates for guess-like worker rows.
        return R.layout.item_main_guesslike_worker;
    }
}
