/*
 * Shows a finished repair order and drives its payment and rating. onCreate registers with the
 * event bus, takes the order id and an optional serialized OrderEntity from the intent, shows the
 * entity at once if given, then asks OrderPresenter2 for a fresh copy that redraws the screen
 * through showOrder. Tapping pay asks the presenter for payment data, which comes back through
 * startPay and is handed to PayManager; the outcome returns as a PayEvent on the bus. In the
 * comment status the tip text opens a rating dialog whose submission goes to CommentPresenter and
 * reloads the order on success.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.sdk.wechat.PayManager;
import com.obdator.lexiu.base.CallActivity;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.entity.bean.FeeInfo;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.OrderEvent;
import com.obdator.lexiu.entity.event.PayEvent;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.ui.dialog.RatingDialog;
import com.obdator.lexiu.ui.presenter.OrderPresenter2;
import com.obdator.lexiu.ui.presenter.CommentPresenter;
import com.obdator.lexiu.ui.view.OrderPayView;
import com.obdator.lexiu.utils.PhotoIconHelper;
import com.obdator.lexiu.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Des: 待支付订单详情
 */
public class OrderPayActivity extends CallActivity implements View.OnClickListener,OrderPayView{
    /**
     * Holds only the intent's copy; showOrder's parameter shadows it and later loads do not update
     * this field.
     */
    private OrderEntity orderInfo;
    private OrderPresenter2 orderPresenter;
    private CommentPresenter paymentPresenter;

    private String workerMobile;
    private String orderId;

    private TextView workerNameText;
    private ImageView photoView;
    private TextView serviceNumText;
    private TextView statusText;
    private TextView sysFeeText;
    private TextView repairFeeText;
    private TextView totalFeeText;
    private TextView callOtherText;
    private TextView callUsText;
    private TextView orderTipText;
    private TextView orderNoText;
    private TextView payStatusText;
    private TextView orderTimeText;
    private TextView orderAddrText;

    private TextView payText;
    private TextView priceText;

    private LinearLayout payLayout;
    private LinearLayout callLayout;

    private PayManager payHelper;
    private RatingDialog ratingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        BusProvider.register(this);
        initViews();
        setTitleText("订单详情");
        orderId = getIntent().getStringExtra("orderId");
        orderInfo = (OrderEntity) getIntent().getSerializableExtra("orderInfo");
        // When only the entity is passed, its id is used so the reload, payment and rating calls
        // still have an order id.
        if(orderId == null && orderInfo != null){
            orderId = orderInfo.getOrderId();
        }

        orderPresenter = new OrderPresenter2(this,this);
        paymentPresenter = new CommentPresenter(this);

        payHelper = new PayManager();
        payHelper.init(this);
        // The passed entity fills the screen at once; the load below then asks for the current
        // order.
        if(orderInfo != null){
            showOrder(orderInfo);
        }
        if(orderId != null){
            orderPresenter.loadOrder(orderId);
        }
    }

    private void initViews(){
        workerNameText = (TextView) findViewById(R.id.txt_name);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        serviceNumText = (TextView) findViewById(R.id.txt_service_num);
        statusText = (TextView) findViewById(R.id.txt_order_status);
        sysFeeText = (TextView) findViewById(R.id.txt_fee_sys);
        repairFeeText = (TextView) findViewById(R.id.txt_fee_repair);
        totalFeeText = (TextView) findViewById(R.id.txt_fee_total);
        callOtherText = (TextView) findViewById(R.id.txt_call_other);
        callUsText = (TextView) findViewById(R.id.txt_call_us);
        orderTipText = (TextView) findViewById(R.id.txt_order_tip);
        orderNoText = (TextView) findViewById(R.id.txt_order_no);
        payStatusText = (TextView) findViewById(R.id.txt_order_pay);
        orderTimeText = (TextView) findViewById(R.id.txt_order_time);
        orderAddrText = (TextView) findViewById(R.id.txt_order_addr);

        priceText = (TextView) findViewById(R.id.txt_price);
        payText = (TextView) findViewById(R.id.txt_pay);
        payLayout = (LinearLayout) findViewById(R.id.layout_pay);
        callLayout = (LinearLayout) findViewById(R.id.layout_call);

        payText.setOnClickListener(this);
        callUsText.setOnClickListener(this);
        callOtherText.setOnClickListener(this);
        // The tip is always listened to, but showOrder disables it in every status except comment,
        // and a disabled view does not fire its click listener, so the rating dialog only opens
        // there.
        orderTipText.setOnClickListener(this);
        //dialog初始化
        ratingDialog = new RatingDialog();
        ratingDialog.setListener(new RatingDialog.SubmitListener(){

            @Override public void onCancel(){
                super.onCancel();
            }

            @Override public void onSubmit(float rating,int orderType,String content){
                super.onSubmit(rating,orderType,content);
                // Reloading after a saved comment lets showOrder pick up the order's new status.
                paymentPresenter.submitComment(orderId,rating,orderType,content,new CommentPresenter.CommentCallback(){
                    @Override
                    public void onCommentSaved() {
                        orderPresenter.loadOrder(orderId);
                    }

                    @Override
                    public void onCommentFailed(String error) {

                    }
                });
            }
        });
    }

    @Override
    public void showOrder(OrderEntity orderInfo){
        workerMobile = orderInfo.getWorkerMob();
        PhotoIconHelper.setLevelIcon(photoView,orderInfo.getWorkerTypeId(),orderInfo.getWorkerGradeCode());
        workerNameText.setText(orderInfo.getWorkerUserName());
        serviceNumText.setText(orderInfo.getWorkerSericeNum() + "次");
        statusText.setText(RepairOrderStatus.getDesc(orderInfo.getOrderStatus()));
        sysFeeText.setText(orderInfo.getOrderSysFee() + "元");
        orderNoText.setText("订单编号：" + orderInfo.getOrderNo());
        orderAddrText.setText("订单地址：" + orderInfo.getOrderAddr());
        orderTimeText.setText("维修时间：" + DateUtils.formatTime(orderInfo.getOrderDuration() * 1000L));
        double repairFee = orderInfo.getOrderTotalFee() - orderInfo.getOrderSysFee();
        // Amount still due is total minus prepay, e.g. total 150 and prepay 50 show 100元 on the
        // pay bar; unlike the cancel screen it is not made positive.
        double payFee = orderInfo.getOrderTotalFee() - orderInfo.getOrderPrepayFee();

        // Each redraw starts with the tip disabled and the pay and call bars hidden; only the
        // branches below turn them back on.
        orderTipText.setEnabled(false);
        payLayout.setVisibility(View.GONE);
        callLayout.setVisibility(View.GONE);

        StringBuilder builder = new StringBuilder();

        if(orderInfo.getMoneyList() != null && orderInfo.getMoneyList().size() > 0){
            for(FeeInfo fee : orderInfo.getMoneyList()){
                builder.append(fee.getName());
                builder.append(":");
                builder.append(fee.getMoney());
                builder.append("元");
                builder.append("\n");
                builder.append("\n");
            }
        }
        // Only the itemised fee lines appear here; total, prepay and amount due are not added to
        // this text.
        totalFeeText.setText(builder.toString());

        // End status is shown as unpaid: the pay bar, call bar and amount due appear.
        if(orderInfo.getOrderStatus() == RepairOrderStatus.STATUS_END.getState()){
            callLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            orderTipText.setText("订单未支付");
            repairFeeText.setText(repairFee + "元");
            payStatusText.setText("支付阶段："+ "订单未支付");
            setTitleText("订单未支付");
            priceText.setText(payFee + "元");
        }
        else if(orderInfo.getOrderStatus() == RepairOrderStatus.STATUS_COMMENT.getState()){
            orderTipText.setText("去评价师傅 >");
            orderTipText.setEnabled(true);
            repairFeeText.setText(repairFee + "元");
            payStatusText.setText("支付阶段："+ "订单已支付");
            setTitleText("订单未评价");
        }
        else if(orderInfo.getOrderStatus() == RepairOrderStatus.STATUS_CLOSE.getState()){
            orderTipText.setText("订单已关闭");
            repairFeeText.setText(repairFee + "元");
            payStatusText.setText("支付阶段："+ "订单已支付");
            setTitleText("订单已关闭");
        }
        else
        {
            // Any other status reads as closed with the prepay paid; the tip was already disabled
            // at the top, and this repeats it.
            orderTipText.setText("订单已关闭");
            orderTipText.setEnabled(false);
            repairFeeText.setText(repairFee + "元");
            payStatusText.setText("支付阶段："+ "已付预付款");
            setTitleText("订单已关闭");
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event){
        // Only events flagged isCrashPay trigger a reload; null and other events are ignored.
        if(event != null && event.isCrashPay()){
            orderPresenter.loadOrder(orderId);
        }
    }


    /**
     * 收到调用支付事件，调用第三方支付
     */
    @Override public void startPay(OrderPayEntity info){
        // When isCanPay is "2" no payment starts: the order is reloaded and the dialog from the
        // pay click is hidden. Otherwise the dialog text changes and PayManager takes over; a
        // false return hides the dialog at once, else it stays up until onPayEvent.
        if(info != null && "2".equals(info.getIsCanPay())){
            orderPresenter.loadOrder(orderId);
            hideProgressDialog();
        }else if(payHelper != null){
            showProgressDialog("开始支付...");
            if(!payHelper.pay(info)){
                hideProgressDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event){
        // The three flags are checked one by one, not as alternatives, so each true flag shows its
        // toast; only success reloads the order.
        hideProgressDialog();
        if(event.isSuccessed()){
            ToastUtils.showToast("支付成功");
            orderPresenter.loadOrder(orderId);
        }
        if(event.isError()){
            ToastUtils.showToast("支付过程中发生错误，请重新支付");
        }
        if(event.isCancel()){
            ToastUtils.showToast("用户取消支付");
        }
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch(v.getId()){
            case R.id.txt_pay:
                // The progress dialog shown here is hidden later in startPay or onPayEvent.
                showProgressDialog("正在加载中...");
                orderPresenter.payOrder(orderId);
                break;
            case R.id.txt_order_tip:
                //去评价师傅
                ratingDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.txt_call_other:
                // A null number from the last showOrder skips the call.
                if(workerMobile != null){
                    callPhone(workerMobile);
                }
                break;
            case R.id.txt_call_us:
                callPhone(AppConstants.SERVICE_PHONE);
                break;
        }
    }
}
