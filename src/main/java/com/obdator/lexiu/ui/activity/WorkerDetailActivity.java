/*
 * Loads the worker through WorkerDetailPresenter and renders it into one list shared with
 * CommentWorkAdapter: the worker first, then either its comments or a marker string. The collect
 * label shows the state the presenter reports back. The order button does nothing until the
 * details arrive, because it needs the converted WorkerInfo.
 */
package com.obdator.lexiu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.bean.CommentInfo;
import com.obdator.lexiu.entity.bean.WorkerInfo;
import com.obdator.lexiu.entity.response.WorkDetailEntity;
import com.obdator.lexiu.ui.adapter.CommentWorkAdapter;
import com.obdator.lexiu.ui.presenter.WorkerDetailPresenter;
import com.obdator.lexiu.ui.view.WorkerDetailView;
import com.obdator.lexiu.utils.BeanConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * A worker (extras workerUserId, workerTypeId): the worker row and the first comments ("more" opens
 * WorkerCommentActivity), collect or uncollect, and order this worker (OrderPrepayActivity).
 */
public class WorkerDetailActivity extends TitleBackActivity implements WorkerDetailView, View.OnClickListener {

    /**
     * Holds a WorkerInfo, then CommentInfo items or the string "empty_comment". It is final
     * because the adapter keeps this same list.
     */
    private final List<Object> items = new ArrayList<>();
    private CommentWorkAdapter adapter;
    private WorkerDetailPresenter presenter;
    private TextView collectText;
    private String workerUserId;
    private int workerTypeId;
    private boolean isCollection;
    private WorkerInfo workerInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_detail);
        setTitleText("技工详情");
        workerUserId = getIntent().getStringExtra("workerUserId");
        // This is 0 when the extra is absent.
        workerTypeId = getIntent().getIntExtra("workerTypeId", 0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentWorkAdapter(items, this);
        recyclerView.setAdapter(adapter);
        collectText = (TextView) findViewById(R.id.txt_collect);
        collectText.setOnClickListener(this);
        findViewById(R.id.txt_order).setOnClickListener(this);
        presenter = new WorkerDetailPresenter(this, this);
        presenter.loadWorkerDetail(workerUserId, workerTypeId);
    }

    @Override
    public void showWorkDetail(WorkDetailEntity entity) {
        workerInfo = BeanConverter.toWorkerInfo(entity);
        items.clear();
        items.add(workerInfo);
        ArrayList<CommentInfo> comments = BeanConverter.toCommentInfoList(entity.getCommentList());
        if (comments.isEmpty()) {
            // When there are no comments, this marker string takes their place in the list.
            items.add("empty_comment");
        } else {
            items.addAll(comments);
        }
        adapter.notifyDataSetChanged();
        // The starting collect state arrives with the detail response.
        onCollectChanged(entity.isCollection());
    }

    @Override
    public void onCollectChanged(boolean isCollected) {
        // This callback is the only place the flag changes.
        isCollection = isCollected;
        collectText.setText(isCollected ? "已收藏" : "收藏");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.txt_collect) {
            // Requests the opposite of the current state. The label flips only when the presenter
            // calls onCollectChanged.
            presenter.toggleCollect(workerUserId, workerTypeId, !isCollection);
        } else if (v.getId() == R.id.txt_order && workerInfo != null) {
            Intent intent = new Intent(this, OrderPrepayActivity.class);
            intent.putExtra("workerUserId", workerUserId);
            intent.putExtra("workerTypeId", workerTypeId);
            intent.putExtra("workerInfo", workerInfo);
            startActivity(intent);
        }
    }
}
