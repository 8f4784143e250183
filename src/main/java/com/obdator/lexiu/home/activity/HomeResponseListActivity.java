/*
 * Connects a pull-to-refresh RecyclerView to the presenter's response-list request, and every
 * reload path goes through loadOrders. A successful load replaces the adapter contents, stops the
 * refresh indicator and shows a waiting message when the list is empty. The activity registers
 * with BusProvider in onCreate so that onOrderEvent can start reloads on the main thread.
 * Cancelling goes through a reusable confirmation dialog; its confirm action calls cancelOrder and
 * closes the screen on success.
 */
package com.obdator.lexiu.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.OrderEvent;
import com.obdator.lexiu.home.adapter.HomeOrderAdapter;
import com.obdator.lexiu.home.api.HomeRequestPresenter;
import com.obdator.lexiu.home.entity.HomeResponseEntity;
import com.obdator.lexiu.ui.dialog.BaseDialogFragment;
import com.obdator.lexiu.ui.dialog.MessageDialog;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows merchant responses for one shopOrderId. It reloads on creation, on pull, on scrolling to
 * the end until a load has succeeded and on shop-accept events, and lets the user cancel the order.
 */
public class HomeResponseListActivity extends TitleBackActivity {

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private HomeOrderAdapter adapter;
    /**
     * Starts true and becomes false after the first successful load; only the scroll listener
     * reads it.
     */
    private boolean hasMore = true;
    private int totalCount;
    private String shopOrderId;
    private HomeRequestPresenter presenter;
    private TextView cancelText,descText;
    private MessageDialog cancelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order_wait_list);
        shopOrderId = getIntent().getStringExtra("shopOrderId");
        // Registration must happen before any shop-accept event can reach onOrderEvent.
        BusProvider.register(this);
        presenter = new HomeRequestPresenter(this);
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event){
        // Events that are null or not shop-accept events are ignored.
        if(event != null){
            if(event.isAcceptShop())
                loadOrders();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        setTitleText("等待商家");
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        descText = (TextView) findViewById(R.id.txt_desc);
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_content);
        refreshLayout.refreshComplete();
        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                loadOrders();
            }
        });
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        adapter = new HomeOrderAdapter(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (adapter.getItemCount() == totalCount) {
                    if (isLastItemVisible()) {
                        ToastUtils.showToast("已全部加载");
                    }
                }
                // loadOrders fetches the whole list at once, so this reload only retries a load
                // that has not yet succeeded.
                if(isLastItemVisible() && hasMore){
                    loadOrders();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setAdapter(adapter);

        // Built once and shown again on each cancel tap.
        cancelDialog = new MessageDialog()
                .setContent("确认取消订单吗？");
        cancelDialog.setCallback(new BaseDialogFragment.Callback(){
            @Override
            public void onConfirm() {
                super.onConfirm();
                // Only a successful cancel closes the screen; a failure leaves it open with no
                // message.
                presenter.cancelOrder(shopOrderId, new BasePresenter.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        ToastUtils.showToast("取消成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog.showDialog(getSupportFragmentManager());
            }
        });
        loadOrders();
    }

    /**
     * Compares the last adapter position with the last fully visible one. With no items both are
     * -1, because findLastCompletelyVisibleItemPosition returns NO_POSITION (-1), so an empty list
     * counts as showing its last item.
     */
    public boolean isLastItemVisible() {
        final int lastItemPosition = adapter.getItemCount() - 1;
        final int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        return lastVisibleItemPosition == lastItemPosition;
    }

    private void loadOrders() {
        presenter.getResponseList(shopOrderId,2, new BasePresenter.ResultCallback<ArrayList<HomeResponseEntity>>() {
            @Override
            public void onSuccess(ArrayList<HomeResponseEntity> data) {
                refreshLayout.refreshComplete();
                // The full list is replaced on every load and the view jumps back to the top; with
                // the whole list shown, a scroll at its end has nothing more to load.
                hasMore = false;
                adapter.clear();
                adapter.addAll(data);
                recyclerView.scrollToPosition(0);
                adapter.notifyDataSetChanged();
                // Cleared first, so a stale waiting message disappears once responses arrive and
                // comes back only for an empty result.
                descText.setText("");
                if(adapter.getItemCount() == 0)
                    descText.setText("等待商家报价...");
            }

            @Override
            public void onFailure(String error) {
                // A failure only stops the refresh indicator. hasMore keeps its value, so a later
                // scroll to the end tries again.
                refreshLayout.refreshComplete();
            }
        });
    }

}
