/*
 * Bottom-anchored, full-width payment page for a home-service quote. It reads the quote id and
 * total fee from the intent and shows how many discounts are available. It lets the user pick a
 * discount in UserBagSelectActivity, whose result updates the discount and the payable sum.
 * Pressing pay sends payOrder with the quote id and the chosen discount id; the response either
 * posts a PayEvent directly or hands off to PayManager. onPayEvent receives the outcome from the
 * bus, hides the progress dialog and, on success, opens the main page's order tab and closes.
 */
package com.obdator.lexiu.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.PayEvent;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.entity.response.discount.DiscountEntity;
import com.obdator.lexiu.home.api.HomeRequestPresenter;
import com.obdator.lexiu.sdk.wechat.PayManager;
import com.obdator.lexiu.ui.activity.UserBagSelectActivity;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.ui.presenter.MainDataPresenter;
import com.obdator.lexiu.utils.ResourceUtils;
import com.obdator.lexiu.common.util.StatusBarUtil;
import com.obdator.lexiu.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * HomePopPayActivity:首页支付选择页
 */
public class HomePopPayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Sends the payOrder request with the quote id and the chosen discount id.
     */
    private HomeRequestPresenter requestPresenter;

    private TextView discountText,totalFeeText,payFeeText,payButton;
    private RelativeLayout cashLayout;
    /**
     * discountId stays an empty string until a discount is picked, so payOrder receives an empty
     * string when none is chosen.
     */
    private String shopQuoId,shopOrderId,discountId = "";
    /**
     * discountMoney stays 0 until a discount is picked, which leaves the payable sum equal to
     * totalFee.
     */
    private double totalFee,discountMoney = 0;
    private MainDataPresenter discountPresenter;

    private PayManager payManager;

    /**
     * Request code for the discount picker, used both to start UserBagSelectActivity and to match
     * its result. onActivityResult qualifies it with the class name because its parameter has the
     * same name.
     */
    public static int requestCode = 0xCB;

    /**
     * Formats the payable sum with exactly two decimals, so 78.5 is shown as 78.50.
     */
    NumberFormat moneyFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_home_order_pay);
        // Registered so that onPayEvent receives the payment outcome.
        BusProvider.register(this);
        StatusBarUtil.setStatusBarColor(this, R.color.transparent);
        initWindow();
        requestPresenter = new HomeRequestPresenter(this);
        shopQuoId = getIntent().getStringExtra("shopQuoId");
        shopOrderId = getIntent().getStringExtra("shopOrderId");
        totalFee = getIntent().getDoubleExtra("totalFee",0);
        payManager = new PayManager();
        payManager.init(this);
        discountPresenter = new MainDataPresenter(this);
        // Runs after the extras are read, because it prints totalFee right away.
        initViews();
    }

    /**
     * Anchors the window at the bottom of the screen and stretches it to the full display width.
     */
    public void initWindow() {
        getWindow().setGravity(Gravity.BOTTOM);

        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay(); // Screen Resolution

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    private void initViews(){

        cashLayout = (RelativeLayout)findViewById(R.id.layout_cash);
        discountText = (TextView)findViewById(R.id.txt_cash);
        totalFeeText = (TextView)findViewById(R.id.txt_total_fee);
        payFeeText = (TextView)findViewById(R.id.txt_pay_fee);
        payButton = (TextView)findViewById(R.id.btn_pay);

        findViewById(R.id.txt_cancel).setOnClickListener(this);
        cashLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);

        totalFeeText.setText(totalFee + "元");
        payFeeText.setText("合计：" + totalFee + "元");
        // The same type value 3 is passed to UserBagSelectActivity.start. Only the size of the
        // returned list is shown, and a failure leaves the discount text as laid out.
        discountPresenter.loadTypeDiscountList(3, new BasePresenter.ResultCallback<List<DiscountEntity>>(){

            @Override
            public void onSuccess(List<DiscountEntity> discountEntities) {
                // A null list counts as zero and shows 暂无可用 in the default color.
                int count = discountEntities == null ? 0 : discountEntities.size();

                if(count == 0){
                    discountText.setText("暂无可用");
                    discountText.setTextColor(ResourceUtils.getColor(R.color.text_default));
                }else {
                    discountText.setText(count + "张可用");
                    discountText.setTextColor(ResourceUtils.getColor(R.color.red));
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Subtracts the chosen discount and clamps the result at zero. A totalFee of 50 with a
     * discount of 60 gives -10, shown as 合计：0.00; 88.5 with 10 gives 合计：78.50.
     */
    private void updatePayFee(){
        double totalPayFee = (totalFee - discountMoney);

        if(totalPayFee <= 0){
            totalPayFee = 0;
        }

        payFeeText.setText("合计：" + moneyFormat.format(totalPayFee));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HomePopPayActivity.requestCode && resultCode == RESULT_OK) {

            // Replaces any earlier choice, so only one discount applies at a time.
            discountId = data.getStringExtra("discountId");

            discountMoney = data.getDoubleExtra("money",0);

            discountText.setText("-" + discountMoney + "元");

            updatePayFee();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event){

        if(event.isSuccessed()){
            // On success it waits 1000 ms, then hides the dialog, shows the toast, opens the main
            // page on its order tab and closes.
            runAfterDelay(1000, new BasePresenter.SimpleCallback(){

                @Override
                public void run() {
                    hideProgressDialog();
                    ToastUtils.showToast("支付成功,请在家政订单列表中查看");
                    openMainPage(R.id.action_order);
                    finish();
                }
            });

        }
        // The three flags are checked separately. Error and cancel only hide the dialog and show a
        // toast, keeping the page open so the user can pay again.
        if(event.isError()){
            hideProgressDialog();
            ToastUtils.showToast("支付过程中发生错误，请重新支付");
        }

        if(event.isCancel()){
            hideProgressDialog();
            ToastUtils.showToast("用户取消支付");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_cancel:
                finish();
                break;
            case R.id.layout_cash:
                UserBagSelectActivity.start(this,3,requestCode);
                break;
            case R.id.btn_pay:

                // The dialog stays up until a failure, a false result from PayManager.pay, or a
                // PayEvent reaching onPayEvent.
                showProgressDialog("正在加载中...");

                // Only shopQuoId and discountId are sent; the amount shown on this page is not
                // part of the request.
                requestPresenter.payOrder(shopQuoId, discountId, new BasePresenter.ResultCallback<OrderPayEntity>() {

                    @Override
                    public void onSuccess(OrderPayEntity entity) {

                        // "2" skips PayManager and posts PayEvent(0) straight to the bus, so
                        // onPayEvent handles it like any payment outcome. "1" starts the payment
                        // through PayManager instead.
                        if ("2".equals(entity.getIsCanPay())) {
                            BusProvider.get().post(new PayEvent(0));
                        } else if ("1".equals(entity.getIsCanPay())) {
                            // pay returning false means no payment flow began, so the dialog
                            // is hidden here because no PayEvent will follow.
                            if(payManager != null && !payManager.pay(entity)){
                                hideProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        hideProgressDialog();
                    }
                });
                break;
            default:
                break;
        }
    }

}
