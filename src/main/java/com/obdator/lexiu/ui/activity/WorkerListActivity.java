/*
 * Loads the workers near App's current latitude and longitude for the workerTypeId extra when the
 * screen opens and on every pull-to-refresh. Each result replaces the list, and an empty result
 * shows iv_404 in place of rows.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.bean.WorkerInfo;
import com.obdator.lexiu.ui.adapter.WorkerListAdapter;
import com.obdator.lexiu.ui.presenter.WorkerListPresenter;
import com.obdator.lexiu.ui.view.WorkerListView;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrDefaultHandler;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The workers of the map's service type (extra workerTypeId) around the map centre; a row opens
 * the worker.
 */
public class WorkerListActivity extends TitleBackActivity implements WorkerListView {
    private PtrClassicFrameLayout refreshLayout;
    private WorkerListAdapter adapter;
    private WorkerListPresenter presenter;
    /**
     * Shared with the adapter, so it is cleared and refilled, never reassigned.
     */
    private List<Object> workers = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The collected-workers layout is reused here. It supplies the refresh frame, list and
        // iv_404 view that this screen looks up.
        setContentView(R.layout.activity_worker_collect);
        setTitleText("附近技工");
        presenter = new WorkerListPresenter(this, this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_content);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadWorkers();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkerListAdapter(workers, this);
        recyclerView.setAdapter(adapter);
        loadWorkers();
    }

    private void loadWorkers() {
        // The position is read on each call, so a refresh follows any change made to App since the
        // screen opened. A missing workerTypeId is sent as 0.
        presenter.loadNearbyWorkers(App.getInstance().getLatitude(), App.getInstance().getLongitude(),
                getIntent().getIntExtra("workerTypeId", 0));
    }

    @Override
    public void showNearbyWorkers(ArrayList<WorkerInfo> lists, int workerTypeId) {
        // This ends the pull animation for every result, empty ones included.
        refreshLayout.refreshComplete();
        workers.clear();
        workers.addAll(lists);
        // With no workers the 404 image shows in place of the rows, and any later non-empty result
        // hides it again.
        findViewById(R.id.iv_404).setVisibility(lists.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
