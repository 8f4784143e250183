/*
 * Shows one repair order's worker, fees and status, and lets the user cancel it while it is
 * waiting or accepted. onCreate reads the order id from the intent, builds OrderPresenter2 with
 * this activity as its view and asks it to load the order. The result arrives through showOrder,
 * which redraws everything and picks by status which controls appear. The cancel button opens a
 * confirm dialog whose confirm calls cancelOrder, and onRefunding reloads the order, so showOrder
 * runs again after each cancel. workerMobile is filled by showOrder and read by the call button.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.base.CallActivity;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.entity.bean.FeeInfo;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.OrderEvent;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.ui.dialog.BaseDialogFragment;
import com.obdator.lexiu.ui.dialog.CancelOrderDialog;
import com.obdator.lexiu.ui.presenter.OrderPresenter2;
import com.obdator.lexiu.ui.view.OrderCancelView;
import com.obdator.lexiu.utils.PhotoIconHelper;
import com.obdator.lexiu.utils.ToastUtils;

/**
 * Des: 取消订单
 */
public class OrderCancelActivity extends CallActivity implements View.OnClickListener, OrderCancelView {

    private String orderId;
    private String workerMobile;

    private ImageView photoView;
    private LinearLayout layoutTip;
    private TextView nameText;
    private TextView serviceNumText;
    private TextView statusText;
    private TextView sysFeeText;
    private TextView repairFeeText;
    private TextView totalFeeText;
    private TextView callOtherText;
    private TextView callUsText;
    private TextView orderTipText;
    private TextView orderNoText;
    private TextView orderPayText;
    private TextView orderTimeText;
    private TextView orderAddrText;
    private LinearLayout callLayout;
    private TextView cancelText;
    private CancelOrderDialog cancelDialog;

    private OrderPresenter2 orderPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        setTitleText("订单详情");
        orderId = getIntent().getStringExtra("orderId");
        orderPresenter = new OrderPresenter2(this,this);
        // initViews must run before loadOrder, since showOrder writes to every view field and
        // onClick uses the dialog built there.
        initViews();
        orderPresenter.loadOrder(orderId);
    }



    private void initViews()
    {
        photoView = (ImageView) findViewById(R.id.iv_photo);
        layoutTip = (LinearLayout) findViewById(R.id.layout_tip);
        nameText = (TextView) findViewById(R.id.txt_name);
        serviceNumText = (TextView) findViewById(R.id.txt_service_num);
        statusText = (TextView) findViewById(R.id.txt_order_status);
        sysFeeText = (TextView) findViewById(R.id.txt_fee_sys);
        repairFeeText = (TextView) findViewById(R.id.txt_fee_repair);
        totalFeeText = (TextView) findViewById(R.id.txt_fee_total);
        callOtherText = (TextView) findViewById(R.id.txt_call_other);
        callUsText = (TextView) findViewById(R.id.txt_call_us);
        orderTipText = (TextView) findViewById(R.id.txt_order_tip);
        orderNoText = (TextView) findViewById(R.id.txt_order_no);
        orderPayText = (TextView) findViewById(R.id.txt_order_pay);
        orderTimeText = (TextView) findViewById(R.id.txt_order_time);
        orderAddrText = (TextView) findViewById(R.id.txt_order_addr);
        callLayout = (LinearLayout) findViewById(R.id.layout_call);
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        cancelText.setOnClickListener(this);
        callUsText.setOnClickListener(this);
        callOtherText.setOnClickListener(this);

        cancelDialog = new CancelOrderDialog();
        cancelDialog.setCallback(new BaseDialogFragment.Callback(){

            @Override public void onConfirm(){
                super.onConfirm();
                // Confirming the dialog is the only place this class asks for a cancel, using the
                // orderId read in onCreate.
                orderPresenter.cancelOrder(orderId);
            }
        });
    }

    @Override
    public void showOrder(OrderEntity orderInfo)
    {
        workerMobile = orderInfo.getWorkerMob();
        PhotoIconHelper.setLevelIcon(photoView, orderInfo.getWorkerTypeId(), orderInfo.getWorkerGradeCode());
        // Repair fee is total minus system fee, e.g. total 120 and system fee 20 show 100元. The
        // refund is the gap between total and prepay, made positive below: total 80 with prepay
        // 100 gives -20, shown as 20元.
        double repairFee = orderInfo.getOrderTotalFee() - orderInfo.getOrderSysFee();
        double refundFee = orderInfo.getOrderTotalFee() - orderInfo.getOrderPrepayFee();
        if (refundFee < 0){
            refundFee = -refundFee;
        }

        nameText.setText(orderInfo.getWorkerUserName());
        serviceNumText.setText(orderInfo.getWorkerSericeNum()  + "次");
        statusText.setText(RepairOrderStatus.getDesc(orderInfo.getOrderStatus()));
        sysFeeText.setText(orderInfo.getOrderSysFee() + "元");
        repairFeeText.setText(repairFee + "元");
        totalFeeText.setText("合计 :" + orderInfo.getOrderTotalFee() + "元\n\n预付：" + orderInfo.getOrderPrepayFee() + "元\n\n退款：" + refundFee + "元");
        orderNoText.setText("订单编号："+ orderInfo.getOrderNo());
        orderAddrText.setText("订单地址："+ orderInfo.getOrderAddr());
        orderPayText.setText("支付阶段："+"已支付预付款");

        orderTimeText.setText("维修时间：" + DateUtils.formatTime(orderInfo.getOrderDuration()*1000L));
        // Re-enabled on every call because the last branch below disables it; without this a later
        // status would leave the tip greyed out.
        orderTipText.setEnabled(true);

        // Hide the cancel button, tip layout and call layout first so each reload starts from the
        // same state; only the wait and accept branches show them again.
        cancelText.setVisibility(View.GONE);
        layoutTip.setVisibility(View.GONE);
        callLayout.setVisibility(View.GONE);

        StringBuilder builder = new StringBuilder();

        // Each fee becomes a "name:money元" line followed by a blank line, shown above the total,
        // prepay and refund; a null or empty list leaves only those.
        if (orderInfo.getMoneyList() != null && orderInfo.getMoneyList().size() > 0){
            for (FeeInfo fee : orderInfo.getMoneyList()){
                builder.append(fee.getName());
                builder.append(":");
                builder.append(fee.getMoney());
                builder.append("元");
                builder.append("\n");
                builder.append("\n");
            }
        }
        // Reads back the text set above, so the total, prepay and refund line must be written
        // before this; with no fees the text stays as it was.
        totalFeeText.setText(builder.toString() + totalFeeText.getText());
        //待服务 或者已接单
        if (orderInfo.getOrderStatus() == RepairOrderStatus.STATUS_WAIT.getState()){
            cancelText.setVisibility(View.VISIBLE);
            layoutTip.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.VISIBLE);
            orderTipText.setText("");
            setTitleText("订单取消");
        }
        else if(orderInfo.getOrderStatus() == RepairOrderStatus.STATUS_ACCEPT.getState()){
            cancelText.setVisibility(View.VISIBLE);
            layoutTip.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.VISIBLE);
            orderTipText.setText("");
            setTitleText("订单取消");
        }

        else if(orderInfo.getOrderStatus() == RepairOrderStatus.STATUS_CANCEL.getState()){
            // Posted on the event bus each time a cancelled order is shown, including every reload
            // after onRefunding, so subscribers may get it more than once for one order.
            BusProvider.get().post(new OrderEvent("5",orderId));
            orderTipText.setText("订单已关闭");
            setTitleText("订单已取消");
        }
        else
        {
            // Any other status shows the closed tip with the text disabled, and the controls
            // hidden above stay hidden.
            orderTipText.setText("订单已关闭");
            orderTipText.setEnabled(false);
        }

    }


    @Override
    public void onRefunding(){
        ToastUtils.showToast("订单已取消");
        // This message lasts only until the reload below is shown, because every branch of
        // showOrder overwrites the tip text.
        orderTipText.setText("订单正在退款中，请耐心等待...");
        cancelText.setVisibility(View.GONE);
        orderPresenter.loadOrder(orderId);
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch(v.getId()){
            case R.id.txt_cancel:
                cancelDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.txt_call_other:
                // The worker number comes from the last showOrder; before any order is shown it is
                // null and the tap does nothing.
                if(!TextUtils.isEmpty(workerMobile)){
                    callPhone(workerMobile);
                }
                break;
            case R.id.txt_call_us:
                callPhone(AppConstants.SERVICE_PHONE);
                break;
        }
    }
}
