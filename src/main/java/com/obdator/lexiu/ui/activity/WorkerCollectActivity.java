/*
 * Lists the workers the user has collected. WorkerCollectPresenter is created after initView, so
 * the refresh layout, empty icon and adapter exist before its first loadWorkers reply. Replies
 * come through showWorkers, which refills the shared workers list in place and notifies the
 * adapter, or through showEmpty, which only ends the refresh animation. Each pull-to-refresh
 * reloads the full list rather than a page.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.bean.WorkerInfo;
import com.obdator.lexiu.ui.adapter.WorkerListAdapter;
import com.obdator.lexiu.ui.view.WorkerCollectView;
import com.obdator.lexiu.ui.presenter.WorkerCollectPresenter;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrDefaultHandler;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's collected workers with pull-to-refresh. The presenter reports back through
 * showWorkers and showEmpty.
 */
public class WorkerCollectActivity extends TitleBackActivity implements WorkerCollectView{
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private WorkerListAdapter adapter;
    private ImageView emptyIcon;
    private WorkerCollectPresenter presenter;
    /**
     * showWorkers changes this same instance and never reassigns it, so the reference given to
     * WorkerListAdapter stays the list being updated.
     */
    private List<Object> workers = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worker_collect);
        setTitleText("收藏");
        initView();
        presenter = new WorkerCollectPresenter(this ,this);
        presenter.loadWorkers();
    }

    private void initView() {
        emptyIcon = (ImageView) findViewById(R.id.iv_404);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_content);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                presenter.loadWorkers();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new WorkerListAdapter(workers,this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showWorkers(ArrayList<WorkerInfo> workerInfos) {
        refreshLayout.refreshComplete();
        // Clearing before the null check means a null or empty reply leaves the list empty and
        // shows the empty icon with a toast.
        workers.clear();

        emptyIcon.setVisibility(View.GONE);
        if(workerInfos==null||workerInfos.size()==0){
            ToastUtils.showToast("暂无收藏技工");
            emptyIcon.setVisibility(View.VISIBLE);
        }
        // A null reply is skipped here, so the list stays cleared and the adapter is still
        // notified of the change.
        if(workerInfos!=null)
            workers.addAll(workerInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Only ends the refresh animation; rows already shown and the empty icon keep their state.
        if(refreshLayout!=null)
            refreshLayout.refreshComplete();
    }
}
