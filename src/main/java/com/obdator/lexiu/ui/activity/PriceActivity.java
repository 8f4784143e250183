/*
 * Shows the price guide as a pull-to-refresh list. The presenter loads prices on create and on
 * each pull, then calls back showPrices or stopRefresh. The adapter is given the priceItems list
 * itself, so refilling that list and calling notifyDataSetChanged updates the screen.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.bean.PriceRemarkInfo;
import com.obdator.lexiu.entity.response.PriceListEntity;
import com.obdator.lexiu.ui.adapter.PriceListAdapter;
import com.obdator.lexiu.ui.presenter.PricePresenter;
import com.obdator.lexiu.ui.view.PriceView;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格指导
 */
public class PriceActivity extends TitleBackActivity implements PriceView {

    private RecyclerView priceList;
    private PriceListAdapter priceAdapter;

    private TextView locationView;
    private PtrClassicFrameLayout refreshLayout;

    private View placeholderView;

    /**
     * Mixed-type list shared with the adapter: the price entries followed by one PriceRemarkInfo
     * at the end.
     */
    private List<Object> priceItems = new ArrayList<>();

    private PricePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price);
        setTitleText("价格指导");

        presenter = new PricePresenter(this, this);

        initViews();
        presenter.loadPrices();
    }

    @Override
    public void showPrices(ArrayList<PriceListEntity> priceList) {
        refreshLayout.refreshComplete();
        // Cleared first, so a refresh replaces the items instead of adding to them. The remark
        // item goes after the prices, so even an empty result shows one row. A null list makes
        // addAll throw.
        priceItems.clear();
        priceItems.addAll(priceList);
        priceItems.add(new PriceRemarkInfo());
        priceAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Ends the refresh spinner without touching the items, so the previous list stays on
        // screen.
        refreshLayout.refreshComplete();
    }

    private void initViews() {
        locationView = (TextView) findViewById(R.id.txt_loc);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_content);
        refreshLayout.setEnabled(true);
        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                presenter.loadPrices();
            }
        });

        priceList = (RecyclerView) findViewById(R.id.recycleview_price);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        priceList.setLayoutManager(layoutManager);
        priceAdapter = new PriceListAdapter(priceItems, this);
        priceList.setAdapter(priceAdapter);
    }
}
