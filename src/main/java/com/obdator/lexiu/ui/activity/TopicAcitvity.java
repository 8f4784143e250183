/*
 * Shows a discount-topic list. initView attaches a TopicAdapter to the RecyclerView with a
 * FixedLinearLayoutManager, then loadTopics fills it with five blank TopicEntity rows.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.widget.FixedLinearLayoutManager;
import com.obdator.lexiu.entity.response.TopicEntity;
import com.obdator.lexiu.ui.adapter.TopicAdapter;

public class TopicAcitvity extends TitleBackActivity {
    private TopicAdapter adapter;
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        setTitleText("优惠专题");
        initView();
    }

    public void initView() {
        adapter = new TopicAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(this));
        // Must run after setAdapter, because loadTopics writes straight into the adapter field.
        loadTopics(null);
    }

    private void reset(){

    }

    // 填充占位数据
    private void loadTopics(TopicEntity topicEntity) {
        // Clearing first means a repeat call replaces the five rows instead of appending another
        // five.
        adapter.clear();
        adapter.addItem(new TopicEntity());
        adapter.addItem(new TopicEntity());
        adapter.addItem(new TopicEntity());
        adapter.addItem(new TopicEntity());
        adapter.addItem(new TopicEntity());
    }
}
