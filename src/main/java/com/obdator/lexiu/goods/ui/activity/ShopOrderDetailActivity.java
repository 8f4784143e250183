/*
 * Shows one shop order, fetched by the "shopOrderId" intent extra, and offers the next action its
 * status allows. onCreate creates the presenter and phone helper, registers on the event bus, and
 * calls initViews, which wires the views and the rating dialog and then makes the first loadOrder
 * call. Pull-to-refresh and a matching OrderEvent both call loadOrder. A confirm or comment that
 * succeeds calls refreshLayout.autoRefresh. Each non-null result goes through bindOrder, which
 * stores it in order. The click handlers read that field for the shop phone, shop id and status,
 * so they do nothing until a load has succeeded.
 */
package com.obdator.lexiu.goods.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.GoodsOrderStatus;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.common.widget.FixedLinearLayoutManager;
import com.obdator.lexiu.common.widget.MultiStateView;
import com.obdator.lexiu.common.widget.OrderShopProcessView;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.OrderEvent;
import com.obdator.lexiu.goods.CallPhoneHelper;
import com.obdator.lexiu.goods.adapter.SubmitProductAdapter;
import com.obdator.lexiu.goods.entity.ShopOrderEntity;
import com.obdator.lexiu.goods.ui.order.ShopOrderPresenter;
import com.obdator.lexiu.ui.dialog.RatingDialog;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;
import com.obdator.pulltorefresh.OnRefreshHandler;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopOrderDetailActivity extends TitleBackActivity implements View.OnClickListener {
    private TextView statusText;
    private TextView feeText;

    private TextView totalFeeText;
    private TextView realFeeText;
    private TextView tranFeeText;
    private TextView discountFeeText;

    private TextView shopNameText;
    private TextView addressText;
    private ImageView callIcon;
    private RelativeLayout shopLayout;

    private OrderShopProcessView processView;
    private LinearLayout nextLayout;
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private MultiStateView stateView;

    private TextView nextButton;
    private SubmitProductAdapter goodsAdapter;
    private RatingDialog commentDialog;

    /**
     * Read once in onCreate from the launching intent. Loads and comment submissions use this
     * value, while confirming receipt uses the loaded order's own getShopOrderId().
     */
    private String shopOrderId;
    /**
     * Latest order bound by bindOrder. It is null until the first non-null load, and a later null
     * or failing load leaves it unchanged.
     */
    private ShopOrderEntity order;

    private CallPhoneHelper callHelper;
    private ShopOrderPresenter orderPresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_detail);
        shopOrderId = getIntent().getStringExtra("shopOrderId");
        orderPresenter = new ShopOrderPresenter(this);
        callHelper = new CallPhoneHelper(this);
        // Registers this activity on the event bus so that onOrderEvent receives OrderEvent posts
        // on the main thread.
        BusProvider.register(this);
        setTitleText("订单详情");
        initViews();
    }

    private void initViews() {
        stateView = (MultiStateView) findViewById(R.id.multi_state_view);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
        shopLayout = (RelativeLayout) findViewById(R.id.layout_shop);
        statusText = (TextView) findViewById(R.id.txt_status);
        feeText = (TextView) findViewById(R.id.txt_fee);
        totalFeeText = (TextView) findViewById(R.id.txt_totalFee);
        realFeeText = (TextView) findViewById(R.id.txt_realFee);
        tranFeeText = (TextView) findViewById(R.id.txt_tranFee);
        discountFeeText = (TextView) findViewById(R.id.txt_discountFee);
        shopNameText = (TextView) findViewById(R.id.txt_name);
        addressText = (TextView) findViewById(R.id.txt_address);
        callIcon = (ImageView) findViewById(R.id.iv_call);
        processView = (OrderShopProcessView) findViewById(R.id.process);
        nextLayout = (LinearLayout) findViewById(R.id.layout_next);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        nextButton = (TextView) findViewById(R.id.txt_next);
        // These three views share this activity as their listener, and onClick tells them apart by
        // view id.
        nextButton.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        goodsAdapter = new SubmitProductAdapter();
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(App.getInstance()));
        // A pull gesture re-runs the same request as the first load. loadOrder ends the pull
        // through refreshComplete on every path.
        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadOrder();
            }
        });
        commentDialog = new RatingDialog();
        commentDialog.setListener(new RatingDialog.SubmitListener() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onSubmit(float score, int anonymous, String content) {
                // The comment is posted against the intent's shopOrderId. Only a true result shows
                // the toast and triggers a refresh; a false result or a failure changes nothing on
                // screen.
                orderPresenter.submitComment(shopOrderId, score, anonymous, content, new BasePresenter.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data) {
                            ToastUtils.showToast("评论成功");
                            refreshLayout.autoRefresh();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                // The dialog's own submit handling runs right after the request is sent, without
                // waiting for its result.
                super.onSubmit(score, anonymous, content);
            }
        });
        // State 1 is set before the first request. loadOrder later moves it to 0, 2 or 3.
        stateView.setViewState(1);
        loadOrder();
    }

    private void loadOrder() {
        orderPresenter.getOrderDetail(shopOrderId, new BasePresenter.ResultCallback<ShopOrderEntity>() {
            @Override
            public void onSuccess(ShopOrderEntity data) {
                // A null order leaves the previously bound order, goods list and clickable actions
                // as they were, and ends the pull.
                if (data == null) {
                    stateView.setViewState(3);
                    refreshLayout.refreshComplete();
                    return;
                }
                // bind order data
                goodsAdapter.replaceItems(data.getConvertGoodsList());
                bindOrder(data);
                stateView.setViewState(0);
                // Unlike the null and failure paths, this path checks refreshLayout for null
                // before ending the pull.
                if (refreshLayout != null)
                    refreshLayout.refreshComplete();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the view switches to state 2, but the fields, goods list and order
                // from the last good load stay in place.
                stateView.setViewState(2);
                refreshLayout.refreshComplete();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        // A null event, or one whose isSendShop() is false, is ignored. Only a matching event
        // reloads the order.
        if (event != null && event.isSendShop()) {
            loadOrder();
        }
    }

    private void bindOrder(ShopOrderEntity order) {
        this.order = order;
        // init status
        HashMap<Integer, String> subTitles = new HashMap<>();
        // Each timestamp is multiplied by 1000L, so the product is a long and a seconds value such
        // as 1500000000 becomes 1500000000000 ms without int overflow. The map is keyed by each
        // status's state number, and processView receives it together with the current status.
        subTitles.put(GoodsOrderStatus.STATUS_INIT.getState(), DateUtils.formatDateTime(order.getOrderInitTime() * 1000L));
        subTitles.put(GoodsOrderStatus.STATUS_PAY.getState(), DateUtils.formatDateTime(order.getOrderPayTime() * 1000L));
        subTitles.put(GoodsOrderStatus.STATUS_SEND.getState(), DateUtils.formatDateTime(order.getDeliverTime() * 1000L));
        subTitles.put(GoodsOrderStatus.STATUS_ACCEPT.getState(), DateUtils.formatDateTime(order.getAcceptTime() * 1000L));
        subTitles.put(GoodsOrderStatus.STATUS_COMMENT.getState(), DateUtils.formatDateTime(order.getCommentTime() * 1000L));
        processView.updateStatus(order.getOrderStatus(), subTitles);
        // init bottom
        nextButton.setText("");
        nextLayout.setVisibility(View.GONE);
        if(order.getOrderStatus() == GoodsOrderStatus.STATUS_SEND.getState()) {
            nextButton.setText("确认收货");
            nextLayout.setVisibility(View.VISIBLE);
        } else if(order.getOrderStatus() == GoodsOrderStatus.STATUS_ACCEPT.getState()) {
            nextButton.setText("立即评价");
            nextLayout.setVisibility(View.VISIBLE);
        }
        statusText.setText(GoodsOrderStatus.getDesc(order.getOrderStatus()));
        // The summary line joins the goods fee and transport fee as they are returned, with no
        // arithmetic. The separate rows below show the total, the paid amount, transport and
        // discount.
        feeText.setText("总费用" + order.getGoodsFee() + "元 \n" + " + 配送费" + order.getTransFee() + "元");
        totalFeeText.setText("¥" + order.getTotalFee());
        realFeeText.setText("¥" + order.getRealFee());
        tranFeeText.setText("¥" + order.getTransFee());
        // The discount gets a leading minus sign so that it reads as a deduction from the total.
        discountFeeText.setText("-¥" + order.getDicountFee());
        shopNameText.setText("商家名称：" + order.getShopName());
        addressText.setText("商家地址：" + order.getShopAddr());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_call:
                if (order != null) {
                    callHelper.callPhone(order.getShopMob());
                }
                break;
            case R.id.layout_shop:
                if (order != null) {
                    openActivity(ShopDetailActivity.class, "shopUserId", order.getShopUserId());
                }
                break;
            case R.id.txt_next:
                // Without a loaded order there is no status to act on, so the tap is dropped.
                if(order == null) return;
                if(order.getOrderStatus() == GoodsOrderStatus.STATUS_SEND.getState()) {
                    // Any success result, true or false, triggers a refresh, which rebinds the
                    // order and updates the bottom button for the new status.
                    orderPresenter.confirmOrderReceived(order.getShopOrderId(), new BasePresenter.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data) {
                            refreshLayout.autoRefresh();
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                } else if(order.getOrderStatus() == GoodsOrderStatus.STATUS_ACCEPT.getState()) {
                    // 立即评价
                    commentDialog.setShowContent(true);
                    // The dialog only collects input here. Submission is handled by the listener
                    // set in initViews.
                    commentDialog.showDialog(getSupportFragmentManager());
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded to callHelper, which was built with this activity in
        // onCreate and started the phone call from the iv_call click.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (callHelper != null) {
            callHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
