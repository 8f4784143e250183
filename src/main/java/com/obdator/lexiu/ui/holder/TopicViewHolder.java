/*
 * Typed BaseViewHolder for TopicEntity rows; bind is empty, so the row shows only what its layout
 * holds.
 */
package com.obdator.lexiu.ui.holder;

import android.view.View;

import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.entity.response.TopicEntity;

public class TopicViewHolder extends BaseViewHolder<TopicEntity> {

    public TopicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TopicEntity entity) {

    }
}
