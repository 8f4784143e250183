/*
 * Order screen shown after a worker has accepted. It loads the order named by the orderId extra
 * through OrderPresenter2, which answers through showOrder, and updateOrder then drives the screen
 * by order status. While the worker is on the way, it shows the worker's distance and marker on
 * the map and refreshes them every 5 seconds. While the repair runs, it updates the elapsed time
 * and fee every second. When the order has ended, it hands over to the payment screen. Start and
 * end events from the event bus reload the order, and one Handler carries both repeating tasks
 * until onDestroy clears it.
 */
package com.obdator.lexiu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.MapActivity;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.common.util.BillingUtil;
import com.obdator.lexiu.common.util.MapNavUtils;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.OrderEvent;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.ui.presenter.OrderPresenter2;
import com.obdator.lexiu.ui.view.OrderWaitingView;
import com.obdator.lexiu.utils.PhotoIconHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderAcceptActivity extends MapActivity implements View.OnClickListener, OrderWaitingView {
    private ImageView photoImage, callImage;
    private TextView workerNameText, priceText, gradeNameText,
            serviceNumText, distanceText, cancelText, workDistanceText,
            realTimeText, realFeeText, totalFeeText;
    private LinearLayout feeLayout, waitLayout;
    private String orderId, workerMobile, workerUserId,gradeCode;
    private int workerTypeId;
    /**
     * Formats fees with two decimals, so 12.5 becomes "12.50".
     */
    NumberFormat feeFormat = new DecimalFormat("0.00");
    /**
     * Shared by the location poll and the repair timer; nulled in onDestroy.
     */
    private Handler handler=new Handler();
    private OrderPresenter2 orderPresenter;
    private OrderEntity order;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_accept);
        BusProvider.register(this);
        setTitleText("订单详情");
        // Views are bound before any load, so showOrder finds them set.
        initViews();
        orderId = getIntent().getStringExtra("orderId");
        orderPresenter=new OrderPresenter2(this,this);
        // Without an orderId nothing is loaded and no order data is shown.
        if(orderId!=null)orderPresenter.loadOrder(orderId);
    }

    private void initViews() {
        photoImage = (ImageView) findViewById(R.id.iv_photo);
        feeLayout = (LinearLayout) findViewById(R.id.layout_fee);
        waitLayout = (LinearLayout) findViewById(R.id.layout_wait);
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        workerNameText = (TextView) findViewById(R.id.txt_name);
        priceText = (TextView) findViewById(R.id.txt_price);
        gradeNameText = (TextView) findViewById(R.id.txt_gradename);
        serviceNumText = (TextView) findViewById(R.id.txt_service_num);
        distanceText = (TextView) findViewById(R.id.txt_distance);
        callImage = (ImageView) findViewById(R.id.iv_call);
        workDistanceText = (TextView) findViewById(R.id.txt_work_distance);
        realFeeText = (TextView) findViewById(R.id.txt_real_fee);
        totalFeeText = (TextView) findViewById(R.id.txt_total_fee);
        realTimeText = (TextView) findViewById(R.id.txt_real_time);
        cancelText.setOnClickListener(this);
        callImage.setOnClickListener(this);

    }
    @Override
    public void showOrder(OrderEntity orderEntity) {
        PhotoIconHelper.setLevelIcon(photoImage,orderEntity.getWorkerTypeId(),orderEntity.getWorkerGradeCode());
        workerMobile = orderEntity.getWorkerMob();
        workerNameText.setText(orderEntity.getWorkerUserName());
        priceText.setText(orderEntity.getWorkerFeeByHour()+"元/小时");
        gradeNameText.setText(orderEntity.getWorkerGradeName());
        serviceNumText.setText(orderEntity.getWorkerSericeNum()+"次");
        // Distance from the app's current position to the order location, as text from App.
        distanceText.setText(App.getInstance().getDistance(orderEntity.getLat(),orderEntity.getLng()));
        updateOrder(orderEntity);
    }

    /**
     * One poll step: it loads the worker's position and, after each answer, schedules the next
     * step 5 seconds later. The chain stops if an answer never arrives or workerUserId is empty.
     * With no order stored yet, an answer only reschedules.
     */
    Runnable pollRunnable=new Runnable() {
        @Override
        public void run() {
            if(!TextUtils.isEmpty(workerUserId)){
                orderPresenter.loadWorkerLocation(workerUserId, new OrderPresenter2.OrderCallback() {
                    @Override
                    public void onOrderLoaded(OrderEntity workerLocation) {
                        if(order!=null){
                            String distance=MapNavUtils.getDistanceText(new LatLng(workerLocation.getLat(),workerLocation.getLng()),
                                    new LatLng(order.getLat(),order.getLng()));
                            workDistanceText.setText(distance);
                            addMarker(distance,workerLocation.getLat(),workerLocation.getLng());
                        }
                        handler.postDelayed(pollRunnable,5000);
                    }
                });
            }
        }
    };
    public  void updateOrder(final OrderEntity orderEntity){
        order=orderEntity;
        workerUserId=orderEntity.getWorkerUserId();
        workerTypeId=orderEntity.getWorkerTypeId();
        gradeCode=orderEntity.getWorkerGradeCode();
        // Drops a pending poll step, so repeated updates do not run two poll chains.
        handler.removeCallbacks(pollRunnable);
        // The map is cleared and the marker icon rebuilt for this worker's type and grade before
        // the status branch adds anything.
        clearMap();
        requestLocation();
        createWorkerMarkerIcon(orderEntity.getWorkerTypeId(),orderEntity.getWorkerGradeCode());
        if(orderEntity.getOrderStatus()==RepairOrderStatus.STATUS_ACCEPT.getState()){
            setTitleText("等待技工上门");
            cancelText.setVisibility(View.VISIBLE);
            waitLayout.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.GONE);
            // The first location answer also plans a biking route from the worker to the order
            // address; later updates come from pollRunnable, first run 5 seconds later.
            orderPresenter.loadWorkerLocation(workerUserId, new OrderPresenter2.OrderCallback() {
                @Override
                public void onOrderLoaded(OrderEntity workerLocation) {

                    String distance=MapNavUtils.getDistanceText(new LatLng(workerLocation.getLat(),workerLocation.getLng()),
                            new LatLng(order.getLat(),order.getLng()));
                    workDistanceText.setText(distance);
                    addMarker(distance,workerLocation.getLat(),workerLocation.getLng());
                    planBikingRoute(workerLocation.getLat(),workerLocation.getLng(),
                            orderEntity.getLat(),orderEntity.getLng());
                }
            });
            handler.postDelayed(pollRunnable,5000);
        }else if(orderEntity.getOrderStatus()==RepairOrderStatus.STATUS_START.getState()){
            setTitleText("维修中");
            cancelText.setVisibility(View.GONE);
            waitLayout.setVisibility(View.GONE);
            feeLayout.setVisibility(View.VISIBLE);
            // Ticks every second. seconds is the time since the order started, and
            // formatDuration expects milliseconds. The total is the work fee plus the order's
            // system fee.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tick recomputes from the start time rather than adding one, so a late
                    // tick does not make the shown time drift.
                    long seconds=System.currentTimeMillis()/1000-orderEntity.getOrderStartTime();
                    realTimeText.setText(formatDuration(seconds*1000));
                    BigDecimal fee= BillingUtil.calcCost(seconds, BigDecimal.valueOf(orderEntity.getWorkerFeeByHour()));
                    realFeeText.setText(feeFormat.format(fee)+"元");
                    totalFeeText.setText(feeFormat.format(fee.add(BigDecimal.valueOf(orderEntity.getOrderSysFee())))+"元");
                    handler.postDelayed(this,1000);
                }
            },1000);
        }else if(orderEntity.getOrderStatus()==RepairOrderStatus.STATUS_END.getState()){
            // Ended order: the payment screen gets the id and the whole order, and this screen
            // closes. Other statuses leave the panels as they were.
            Intent intent=new Intent(this,OrderPayActivity.class);
            intent.putExtra("orderId",orderId);
            intent.putExtra("orderInfo",orderEntity);
            startActivity(intent);
            finish();
        }

    }
    /**
     * Start and end events both trigger the same order reload; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        if(event!=null){
            if(event.isStart()){
                orderPresenter.loadOrder(orderId);
            }else if(event.isEnd()){
                orderPresenter.loadOrder(orderId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null) {
            // Removes every pending step of both the poll and the repair timer.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
    @Override
    public void onClick(View v) {
        // The base class handles its own views first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_call:
                // Calls only once showOrder has supplied a number.
                if (!TextUtils.isEmpty(workerMobile)) {
                    callPhone(workerMobile);
                }
                break;
            case R.id.txt_cancel:
                openActivity(OrderCancelActivity.class, "orderId", orderId);
        }
    }
    /**
     * Splits milliseconds into hours, minutes and seconds and pads each to two digits: 3725000
     * gives 1 hour, 125000 ms left gives 2 minutes, 5000 ms left gives 5 seconds, so "01:02:05".
     * Hours are not wrapped, so 100 hours or more show three hour digits.
     */
    public String formatDuration(long times) {
        String hr, min, sec;
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;

        long hour = times / hh;
        long minute = (times - hour * hh) / mi;
        long second = (times - hour * hh - minute * mi) / ss;

        hr = hour + "";
        min = minute + "";
        sec = second + "";

        if (hour < 10) {
            hr = "0" + hr;
        }
        if (minute < 10) {
            min = "0" + min;
        }
        if (second < 10) {
            sec = "0" + sec;
        }

        return hr + ":" + min + ":" + sec;
    }
}
