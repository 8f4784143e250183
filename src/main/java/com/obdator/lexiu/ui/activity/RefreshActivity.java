/*
 * Exercises the pull-to-refresh layout on its own: each pull shows a toast and ends the refresh
 * 1000 ms later through a Handler.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

/**
 * 下拉刷新控件，测试
 */
public class RefreshActivity extends TitleBackActivity {

    private PtrClassicFrameLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_content);
        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                ToastUtils.showToast("开始刷新");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Initialized when the activity object is constructed, before onCreate, so it exists by the
     * time the first pull fires.
     */
    Handler handler = new Handler();
}
