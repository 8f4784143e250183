/*
 * Lists the user's saved addresses with pull-to-refresh. onCreate builds an AddressPresenter with
 * this activity as its AddressListView and asks it to load. The presenter answers through
 * onAddressesLoaded and stopRefreshing. The addresses list is owned here and read by the adapter,
 * so it is refilled in place rather than replaced. The add row opens AddressAddActivity for a
 * result, and an OK result reloads the list.
 */
package com.obdator.lexiu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.ui.adapter.AddressSelectAdapter;
import com.obdator.lexiu.ui.view.AddressListView;
import com.obdator.lexiu.ui.presenter.AddressPresenter;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends TitleBackActivity implements View.OnClickListener, AddressListView {

    private RecyclerView addressList;
    private AddressSelectAdapter addressAdapter;
    private PtrClassicFrameLayout refreshLayout;
    private RelativeLayout addAddressLayout;

    private AddressPresenter presenter;

    /**
     * This same list instance is given to AddressSelectAdapter, so assigning a new list here would
     * leave the adapter showing the old one.
     */
    private List<Object> addresses = new ArrayList<>();

    /**
     * Request code that onActivityResult matches to reload the list after an address has been
     * added.
     */
    public static int ADD_REQUEST_CODE = 101;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        setTitleText("我的地址");
        // initViews runs before the presenter exists. That is fine because the refresh handler
        // reads presenter only when a pull begins, and onCreate has set it by then.
        initViews();
        presenter = new AddressPresenter(this, this);
        // The first load starts here. A pull and an OK result from the add screen make the same
        // call, each with true.
        presenter.loadAddresses(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_content);
        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadAddresses(true);
            }
        });
        addAddressLayout = (RelativeLayout) findViewById(R.id.rl_address_add);
        addressList = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressList.setLayoutManager(layoutManager);
        addressAdapter = new AddressSelectAdapter(addresses, this);
        addressList.setAdapter(addressAdapter);
        addAddressLayout.setOnClickListener(this);
    }

    /**
     * Clearing and then filling the same list keeps the adapter's reference valid.
     * notifyDataSetChanged redraws every row, and an empty result leaves an empty list.
     */
    @Override
    public void onAddressesLoaded(ArrayList<AddressInfo> addressList) {
        addresses.clear();
        addresses.addAll(addressList);
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefreshing() {
        // The null check covers a call that arrives before initViews has assigned the layout.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_address_add:
                openActivityForResult(AddressAddActivity.class, ADD_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result for this code, such as the user backing out, leaves the list unchanged.
        if (requestCode == ADD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && presenter != null) {
                presenter.loadAddresses(true);
            }
        }
    }
}
