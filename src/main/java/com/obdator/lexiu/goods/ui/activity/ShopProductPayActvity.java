/*
 * Shows the payment step for one shop's response to a delivery order, fetched by the quoId passed
 * in as "shopQuoId". loadOrder fills the product list and header fields, and showOrder counts the
 * usable coupons. A coupon picked in the picker sets discountId and discountMoney, and
 * updateTotalFee recomputes the shown total from the stored shopResponse. The pay button sends
 * quoId and discountId to payOrder. The outcome always reaches onPayEvent through the event bus,
 * and this screen posts that event itself when no payment app is needed.
 */
package com.obdator.lexiu.goods.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.sdk.wechat.PayManager;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.widget.FixedLinearLayoutManager;
import com.obdator.lexiu.common.widget.MultiStateView;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.PayEvent;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.entity.response.discount.DiscountEntity;
import com.obdator.lexiu.goods.adapter.SubmitProductAdapter;
import com.obdator.lexiu.goods.entity.ShopResponseEntity;
import com.obdator.lexiu.goods.ui.order.ShopOrderPresenter;
import com.obdator.lexiu.goods.widget.ShopProductConfirmPhotoView;
import com.obdator.lexiu.ui.activity.UserBagSelectActivity;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.ui.presenter.MainDataPresenter;
import com.obdator.lexiu.utils.ResourceUtils;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 送货上门
 */
public class ShopProductPayActvity extends TitleBackActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SubmitProductAdapter adapter;
    private MultiStateView multiStateView;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * The header text views are written only by showOrder, and by onActivityResult after a coupon
     * pick.
     */
    private TextView payButton, discountView, shopNameView, timeView, deliverFeeView, totalFeeView;

    private ShopProductConfirmPhotoView photoView;
    private RelativeLayout shopLayout;


    private ShopOrderPresenter orderPresenter;
    /**
     * Used only to count type-2 coupons for the discount label.
     */
    private MainDataPresenter discountLoader;
    private PayManager payHelper;
    /**
     * discountId and discountMoney keep their initial values until a coupon comes back under
     * REQUEST_CODE_DISCOUNT. payOrder sends discountId either way.
     */
    private String quoId, discountId = "", shopUserId;
    private double discountMoney = 0;
    private ShopResponseEntity shopResponse;
    /**
     * Always prints two decimals, e.g. 12.5 becomes "12.50". DecimalFormat rounds half-even by
     * default, so 0.125 becomes "0.12".
     */
    NumberFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Request code for the coupon picker opened from txt_discount.
     */
    public static int REQUEST_CODE_DISCOUNT = 103;
    public static int REQUEST_CODE_ADDRESS = 102;

    @Override
    protected void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activty_shop_product_pay);

        orderPresenter = new ShopOrderPresenter(this);
        discountLoader = new MainDataPresenter(this);

        // Registering here lets onPayEvent receive PayEvent posts on the main thread, including
        // the one this screen posts in onClick.
        BusProvider.get().register(this);

        // The same quoId drives both the detail load and payOrder.
        quoId = getIntent().getStringExtra("shopQuoId");
        setTitleText("确认订单");
        // quoId must already be read before this call, because initViews ends by calling
        // loadOrder.
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        multiStateView = findViewById(R.id.multi_state_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        shopLayout = findViewById(R.id.layout_shop);
        shopNameView = findViewById(R.id.txt_name);
        totalFeeView = findViewById(R.id.txt_total_fee);
        timeView = findViewById(R.id.txt_time);
        discountView = findViewById(R.id.txt_discount);
        deliverFeeView = findViewById(R.id.txt_deliver_fee);
        payButton = findViewById(R.id.btn_pay);

        photoView = findViewById(R.id.shopProductOrderPhotoView);


        adapter = new SubmitProductAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(App.getInstance()));

        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // loadOrder later moves the view to state 0 on success or state 2 on failure.
                multiStateView.setViewState(1);
                loadOrder();
            }
        });
        payButton.setOnClickListener(this);
        discountView.setOnClickListener(this);
        shopLayout.setOnClickListener(this);

        // The view starts in state 1 until the first loadOrder callback arrives.
        multiStateView.setViewState(1);

        // payHelper is created and initialised before the first load, so it is ready by the time
        // the pay button can reach payOrder.
        payHelper = new PayManager();
        payHelper.init(this);
        loadOrder();
        // The photo view stays in the layout but is hidden here. Its helper still receives
        // forwarded permission and activity results.
        photoView.setVisibility(View.GONE);
    }


    public void loadOrder() {
        orderPresenter.getResponseDetail(quoId, new BasePresenter.ResultCallback<ShopResponseEntity>() {
            @Override
            public void onFailure(String message) {
                // On failure the adapter is not cleared, so rows from an earlier successful load
                // stay in it.
                multiStateView.setViewState(2);
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
            }

            @Override
            public void onSuccess(ShopResponseEntity entity) {
                // On success the list is filled and the refresh indicator stopped before showOrder
                // fills in the header fields.
                adapter.replaceItems(entity.getConvertGoodsList());
                multiStateView.setViewState(0);
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                showOrder(entity);
            }
        });
    }

    private void showOrder(ShopResponseEntity entity) {
        // Kept so updateTotalFee can recompute. Until this runs, updateTotalFee changes nothing.
        this.shopResponse = entity;
        // shopUserId is what the layout_shop click passes to ShopDetailActivity.
        this.shopUserId = entity.getShopUserId();

        // The fee and time values are joined to their unit text as they are, without the
        // two-decimal formatting that updateTotalFee uses.
        deliverFeeView.setText(entity.getTranFee() + "元");
        shopNameView.setText(entity.getShopname());
        timeView.setText(entity.getTranTime() + "分钟");
        // After a coupon is chosen, updateTotalFee replaces this text with the two-decimal form.
        totalFeeView.setText("¥" + entity.getTotalFee());


        // Counts coupons of type 2, the same type the picker on txt_discount is opened with.
        discountLoader.loadTypeDiscountList(2, new BasePresenter.ResultCallback<List<DiscountEntity>>() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onSuccess(List<DiscountEntity> discounts) {
                // A null list counts as empty.
                int size = discounts == null ? 0 : discounts.size();
                // For example, a list of 3 coupons shows "3张可用" in red, and null or empty shows
                // "暂无可用" in the default colour.
                if (size == 0) {
                    discountView.setText("暂无可用");
                    discountView.setTextColor(ResourceUtils.getColor(R.color.text_default));
                } else {
                    discountView.setText(size + "张可用");
                    discountView.setTextColor(ResourceUtils.getColor(R.color.red));
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Photo permission results are forwarded only when the hidden photo view has created a
        // helper.
        if (photoView.getHelper() != null) {
            photoView.getHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoView.getHelper() != null) {
            photoView.getHelper().onActivityResult(requestCode, resultCode, data);
        }

        // A cancelled picker fails the RESULT_OK check, so the previous discountId and
        // discountMoney stay in place.
        if (requestCode == REQUEST_CODE_DISCOUNT && resultCode == RESULT_OK) {
            discountId = data.getStringExtra("discountId");
            // A missing amount counts as 0, leaving the total unchanged.
            discountMoney = data.getDoubleExtra("money", 0);

            // discountMoney is a double, so joining it to text prints a decimal point, e.g. 5
            // shows "-5.0元".
            discountView.setText("-" + discountMoney + "元");
            updateTotalFee();
        }
    }

    /**
     * Total minus discount, floored at 0. For example, 25.5 - 5 shows "20.50", and 30 - 50 shows
     * "0.00".
     */
    private void updateTotalFee() {
        if(shopResponse != null) {
            double totalFee = 0;
            // The total is recomputed from the server total each time. Picking a second coupon
            // replaces the first discount and does not add to it.
            totalFee = shopResponse.getTotalFee() - discountMoney;
            if(totalFee<=0){
                totalFee = 0;
            }
            totalFeeView.setText("" + decimalFormat.format(totalFee));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        // The three flags are checked separately. Success delays its cleanup, while error and
        // cancel hide the dialog and toast at once.
        if (event.isSuccessed()) {
            // After 1000 ms the dialog is hidden, the main page opens at its order tab, and this
            // screen closes.
            runAfterDelay(1000, new BasePresenter.SimpleCallback() {
                @Override
                public void run() {
                    hideProgressDialog();
                    ToastUtils.showToast("支付成功");
                    openMainPage(R.id.action_order);
                    finish();
                }
            });
        }
        if (event.isError()) {
            hideProgressDialog();
            ToastUtils.showToast("支付过程中发生错误，请重新支付");
        }
        if (event.isCancel()) {
            hideProgressDialog();
            ToastUtils.showToast("用户取消支付");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay://支付
                // The dialog stays up until a failure, a pay event, or pay returning false hides
                // it.
                showProgressDialog("正在加载中...");
                orderPresenter.payOrder(quoId, discountId, new BasePresenter.ResultCallback<OrderPayEntity>() {
                    @Override
                    public void onFailure(String message) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onSuccess(OrderPayEntity entity) {
                        // The screen posts PayEvent(0) itself, so the no-payment case goes through
                        // the same onPayEvent handling as a real payment result.
                        if ("2".equals(entity.getIsCanPay())) {//isCanPay=2 无需调起支付，直接发出支付事件
                            BusProvider.get().post(new PayEvent(0));
                        } else if ("1".equals(entity.getIsCanPay())) {//isCanPay=1 需要去支付
                            if (payHelper != null) {
                                // When pay returns false the dialog is hidden here. When it
                                // returns true, the dialog stays up for onPayEvent to hide.
                                boolean isPayBack = payHelper.pay(entity);
                                // A false return means payment did not start, and no PayEvent will
                                // arrive to hide the dialog.
                                if (!isPayBack) {
                                    hideProgressDialog();
                                }
                            }

                        }
                    }
                });
                break;
            case R.id.layout_shop:
                // shopUserId stays null until showOrder has run.
                openActivity(ShopDetailActivity.class, "shopUserId", shopUserId);
                break;
            case R.id.txt_discount:
                // Opens the picker for coupon type 2, the same type counted in showOrder. The
                // chosen coupon comes back in onActivityResult under REQUEST_CODE_DISCOUNT.
                UserBagSelectActivity.start(this, 2, REQUEST_CODE_DISCOUNT);
                break;
        }
    }
}
