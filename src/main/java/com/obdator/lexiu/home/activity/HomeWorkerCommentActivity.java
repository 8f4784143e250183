/*
 * Shows a refreshable list of menu entries that the presenter fetches with the argument 63.
 * onCreate sets up the views before the first loadMenus, and pull-to-refresh calls loadMenus
 * again. Each success goes through showMenus, which replaces the list and toggles the empty image;
 * a failure only stops the refresh indicator.
 */
package com.obdator.lexiu.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.response.home.HomeMenuEntity;
import com.obdator.lexiu.home.adapter.HomeWorkerCommentAdapter;
import com.obdator.lexiu.home.api.HomeRequestPresenter;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.List;

public class HomeWorkerCommentActivity extends TitleBackActivity {

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private HomeWorkerCommentAdapter adapter;
    private ImageView emptyImage;
    private HomeRequestPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_worker_comment);
        setTitleText("技工评价");
        presenter = new HomeRequestPresenter(this);
        // Must run before loadMenus so that the callbacks find the adapter, the image and
        // refreshLayout already assigned.
        initViews();
        loadMenus();
    }

    private void loadMenus() {
        // The null check guards a callback arriving before refreshLayout is assigned.
        presenter.getMenuList(63, new BasePresenter.ResultCallback<List<HomeMenuEntity>>() {
            @Override
            public void onSuccess(List<HomeMenuEntity> data) {
                if(refreshLayout != null)
                    showMenus(data);
            }

            @Override
            public void onFailure(String error) {
                if(refreshLayout != null)
                    refreshLayout.refreshComplete();
            }
        });
    }

    private void initViews() {
        emptyImage = (ImageView) findViewById(R.id.iv_404);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_content);
        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                loadMenus();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new HomeWorkerCommentAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stops the refresh indicator and clears the old items. When the list is null or empty it
     * shows a toast and the empty image; otherwise it adds all menus. notifyDataSetChanged runs in
     * both cases, so a cleared list is also redrawn.
     */
    public void showMenus(List<HomeMenuEntity> menus) {
        refreshLayout.refreshComplete();
        adapter.clear();
        emptyImage.setVisibility(View.GONE);
        if(menus == null || menus.size() == 0){
            ToastUtils.showToast("暂无菜单项");
            emptyImage.setVisibility(View.VISIBLE);
        }
        else
            adapter.addAll(menus);
        adapter.notifyDataSetChanged();
    }
}
