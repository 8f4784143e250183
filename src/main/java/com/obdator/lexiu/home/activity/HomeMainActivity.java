package com.obdator.lexiu.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.response.home.HomeMenuEntity;
import com.obdator.lexiu.home.api.HomeRequestPresenter;
import com.obdator.lexiu.home.holder.HomeMenuViewHolder;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The home-service items under the home-service root (63), one HomeMenuViewHolder row each; a row
 * opens HomePreOrderActivity.
 */
public class HomeMainActivity extends TitleBackActivity {

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private HomeRequestPresenter presenter;
    private final List<HomeMenuEntity> menus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        setTitleText("家政服务");
        presenter = new HomeRequestPresenter(this);
        initViews();
        loadMenus();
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
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<HomeMenuViewHolder>() {
            @Override
            public HomeMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_menu, parent, false);
                return new HomeMenuViewHolder(view, HomeMainActivity.this);
            }

            @Override
            public void onBindViewHolder(HomeMenuViewHolder holder, int position) {
                holder.bind(menus.get(position));
            }

            @Override
            public int getItemCount() {
                return menus.size();
            }
        });
    }

    private void loadMenus() {
        presenter.getMenuList(63, new BasePresenter.ResultCallback<List<HomeMenuEntity>>() {
            @Override
            public void onSuccess(List<HomeMenuEntity> data) {
                refreshLayout.refreshComplete();
                menus.clear();
                if (data != null)
                    menus.addAll(data);
                emptyImage.setVisibility(menus.isEmpty() ? View.VISIBLE : View.GONE);
                if (menus.isEmpty())
                    ToastUtils.showToast("暂无菜单项");
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                refreshLayout.refreshComplete();
            }
        });
    }
}
