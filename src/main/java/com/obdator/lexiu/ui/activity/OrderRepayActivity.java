/*
 * Shows an unpaid repair order and runs its payment. The order is loaded by the orderId extra and
 * rendered, and a tap on the pay text asks the presenter to pay. The payment data comes back
 * through startPay to the PayManager, and the result returns as a PayEvent on the event bus. On
 * success the order is re-read after 2000 ms, and once its status is the waiting state the screen
 * opens OrderWaitingActivity and closes. Without an orderId extra nothing is loaded and the pay
 * button does nothing.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.PayEvent;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.sdk.wechat.PayManager;
import com.obdator.lexiu.ui.adapter.OrderPhotoAdapter;
import com.obdator.lexiu.ui.presenter.OrderPresenter2;
import com.obdator.lexiu.ui.view.OrderPayView;
import com.obdator.lexiu.utils.BeanConverter;
import com.obdator.lexiu.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付订单
 */
public class OrderRepayActivity extends TitleBackActivity implements View.OnClickListener, OrderPayView {

    private TextView tvName;
    private TextView tvAddress;
    private TextView tvContent;
    private RecyclerView recyclerView;
    private TextView tvPay;

    /**
     * Built with this activity, which implements OrderPayView, so the loaded order comes back
     * through showOrder and the payment data through startPay.
     */
    private OrderPresenter2 presenter;

    private OrderPhotoAdapter photoAdapter;

    private String orderId;

    private PayManager payManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_repay);
        setTitleText("未支付订单");
        // Registered before any payment can start, so the PayEvent from the payment flow reaches
        // onPayEvent.
        BusProvider.get().register(this);

        initViews();

        orderId = getIntent().getStringExtra("orderId");
        presenter = new OrderPresenter2(this, this);
        if (orderId != null) {
            presenter.loadOrder(orderId);
        }

        // Set only here, after the presenter; startPay checks it for null before paying.
        payManager = new PayManager();
        payManager.init(this);
    }

    /**
     * 初始化UI控件
     */
    private void initViews() {
        tvName = (TextView) findViewById(R.id.txt_name);
        tvAddress = (TextView) findViewById(R.id.txt_address);
        tvContent = (TextView) findViewById(R.id.txt_content);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        tvPay = (TextView) findViewById(R.id.txt_pay);
        tvPay.setOnClickListener(this);
    }

    @Override
    public void showOrder(OrderEntity order) {
        tvName.setText(order.getWorkerUserName());
        tvAddress.setText(order.getOrderAddr());
        tvContent.setText(order.getOrderDesc());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The order's photo URL field holds several URLs in one value; BeanConverter.split turns
        // it into the list that the horizontal adapter shows.
        photoAdapter = new OrderPhotoAdapter(this, BeanConverter.split(order.getOrderPhotoUrls()));
        recyclerView.setAdapter(photoAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.txt_pay:
            if (orderId != null) {
                // Only the pay request is made here; the payment itself starts when startPay
                // receives the pay entity.
                presenter.payOrder(orderId);
            }
            break;
        }
    }

    /**
     * 支付结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        if (event.isSuccessed()) {
            ToastUtils.showToast("请稍等");
            // The order is re-read 2000 ms later, not at once. If its status is not yet the
            // waiting state, the callback does nothing, the screen stays open and there is no
            // further retry.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadOrderInfo(orderId, new OrderPresenter2.OrderCallback() {
                        @Override
                        public void onOrderLoaded(OrderEntity order) {
                            if (order.getOrderStatus() == RepairOrderStatus.STATUS_WAIT.getState()) {
                                ToastUtils.showToast("支付成功，等待" + tvName.getText().toString() + "技工接单");
                                openActivity(OrderWaitingActivity.class, "orderId", orderId);
                                finish();
                            }
                        }
                    });
                }
            }, 2000);
        }

        // The three result checks are separate ifs, so an event that reports more than one outcome
        // shows more than one toast.
        if (event.isError()) {
            ToastUtils.showToast("支付过程中发生错误，请重新支付");
        }

        if (event.isCancel()) {
            ToastUtils.showToast("用户取消支付");
        }
    }

    /**
     * Created when the activity object is constructed and used only for the delayed order check
     * after a successful payment.
     */
    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the pending delayed check, so no order request or navigation runs after the
            // screen is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void startPay(OrderPayEntity payEntity) {
        if (payManager != null) {
            // If pay returns false, the progress dialog is hidden here. If it returns
            // true, the dialog stays open.
            if (!payManager.pay(payEntity)) {
                hideProgressDialog();
            }
        }
    }
}
