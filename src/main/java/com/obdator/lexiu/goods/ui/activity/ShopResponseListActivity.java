/*
 * Lists the shops that have answered one shop order, whose id comes from the "shopOrderId" extra.
 * loadResponses asks the presenter for page 1, replaces the whole adapter contents with the result
 * and stores its size in totalCount. It runs once at start, on pull-to-refresh, when scrolling
 * reaches the last item while rows are missing, and when an OrderEvent with isAcceptShop arrives
 * over the event bus, which this screen joins in onCreate.
 */
package com.obdator.lexiu.goods.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.OrderEvent;
import com.obdator.lexiu.goods.adapter.ShopResponseAdapter;
import com.obdator.lexiu.goods.entity.ShopResponseEntity;
import com.obdator.lexiu.goods.ui.order.ShopOrderPresenter;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:  送货上门 确认响应者页面
 */

public class ShopResponseListActivity extends TitleBackActivity{
    private String shopOrderId;
    private ShopResponseAdapter adapter;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private TextView emptyTextView;

    private boolean loadMoreEnabled = true;
    /**
     * Holds the size of the last successful response, and stays 0 until the first one arrives.
     */
    private int totalCount;
    private ShopOrderPresenter orderPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_response_list);
        shopOrderId = getIntent().getStringExtra("shopOrderId");
        // Registered before the first request, so an accept event can trigger a reload at any time
        // after creation.
        BusProvider.register(this);
        orderPresenter = new ShopOrderPresenter(this);
        initViews();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        // A null event, or one where isAcceptShop is false, leaves the list as it is.
        if(event!=null && event.isAcceptShop()){
            loadResponses();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        setTitleText("等待商家");
        recyclerView = findViewById(R.id.recycleview_order);
        emptyTextView = (TextView)findViewById(R.id.txt_desc);
        refreshLayout = findViewById(R.id.layout_content);

        // Clears any refresh indicator before the handler is attached and the first load starts.
        refreshLayout.refreshComplete();
        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                loadResponses();
            }
        });

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ShopResponseAdapter(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll state change, so the toast appears again each time
                // scrolling settles at the end. With 5 rows and totalCount 5, it shows once the
                // last row is fully visible.
                if (adapter.getItemCount() == totalCount && isLastItemVisible()) {
                    ToastUtils.showToast("已全部加载");
                }
                // The list comes whole, so the last item asks again only while rows are missing.
                if (isLastItemVisible() && loadMoreEnabled && adapter.getItemCount() < totalCount) {
                    loadResponses();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setAdapter(adapter);
        loadResponses();

    }



    private void loadResponses() {
        // Always asks for page 1, and every call replaces the list rather than appending to it.
        orderPresenter.getResponseList(shopOrderId,1, new BasePresenter.ResultCallback<ArrayList<ShopResponseEntity>>(){
            @Override
            public void onFailure(String message) {
                refreshLayout.refreshComplete();
            }

            @Override
            public void onSuccess(ArrayList<ShopResponseEntity> responses) {
                refreshLayout.refreshComplete();
                // Because totalCount equals the adapter count after each success, the scroll check
                // for rows below totalCount is false until a request fails or a new result differs
                // in size.
                totalCount = responses.size();
                adapter.clear();
                adapter.addAll(responses);
                // The list jumps back to the top after each reload, including reloads started by
                // scrolling to the end.
                recyclerView.scrollToPosition(0);
                adapter.notifyDataSetChanged();
                // The hint is cleared first and set again only when the response is empty.
                emptyTextView.setText("");
                if(adapter.getItemCount() == 0){
                    emptyTextView.setText("等待商家报价...");
                }
            }
        });
    }



    /**
     * Uses the last completely visible position, so a partly visible last row returns false. On an
     * empty list RecyclerView.NO_POSITION (-1) equals the count minus 1, so the result is true.
     */
    public boolean isLastItemVisible() {
        LinearLayoutManager layoutMgr = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisibleItemPosition = layoutMgr.findLastCompletelyVisibleItemPosition();
        if(lastVisibleItemPosition == adapter.getItemCount() - 1){
            return true;
        }else{
            return false;
        }
    }
}
