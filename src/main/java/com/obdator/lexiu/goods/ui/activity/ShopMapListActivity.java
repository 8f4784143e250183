/*
 * Loads one list of shops for an address and shows it through ShopListAdapter, with stateView
 * reflecting the outcome of the request. The request is made once in onCreate and never repeated.
 */
package com.obdator.lexiu.goods.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.widget.MultiStateView;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.goods.adapter.ShopListAdapter;
import com.obdator.lexiu.goods.entity.ShopEntity;
import com.obdator.lexiu.goods.ui.order.ShopModel;
import com.obdator.lexiu.ui.presenter.BasePresenter;

import java.util.List;

/**
 * The shops (mold 1) or home-service companies (mold 2) near the address of the "info" extra; a
 * row opens the shop.
 */
public class ShopMapListActivity extends TitleBackActivity {

    private MultiStateView stateView;
    private ShopListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_map_list);
        setTitleText("附近商家");
        stateView = (MultiStateView) findViewById(R.id.multi_state_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopListAdapter(this);
        recyclerView.setAdapter(adapter);

        // The extra must hold an AddressInfo; only its custAddrId is sent.
        AddressInfo info = (AddressInfo) getIntent().getSerializableExtra("info");
        stateView.setViewState(1);
        // A missing mold extra falls back to 1.
        new ShopModel(this).loadShopsByMold(info.getCustAddrId(), getIntent().getIntExtra("mold", 1),
                new BasePresenter.ResultCallback<List<ShopEntity>>() {
                    @Override
                    public void onSuccess(List<ShopEntity> shops) {
                        adapter.replaceItems(shops);
                        // An empty list sets state 3 and a non-empty one 0, so empty results and
                        // failures (state 2) look different; the adapter gets the list either way.
                        stateView.setViewState(shops.isEmpty() ? 3 : 0);
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure leaves the adapter's items as they were.
                        stateView.setViewState(2);
                    }
                });
    }
}
