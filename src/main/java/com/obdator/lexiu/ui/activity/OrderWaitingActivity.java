/*
 * Waits for a mechanic to accept a paid order, showing the assigned worker, a countdown ring and
 * pull-to-refresh. The order is reloaded on every resume, on each pull, and when an OrderEvent
 * reports acceptance. Each load goes through showOrder, which fills the worker card, starts the
 * countdown once, and moves on to OrderAcceptActivity or OrderCancelActivity when the status calls
 * for it. When the countdown finishes, requestWorkers fetches other free workers and offers them
 * in a dialog; picking one reassigns the order and reloads it. The counting and destroyed flags
 * stop the countdown from restarting and stop worker requests after destruction.
 */
package com.obdator.lexiu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.common.util.LogUtil;
import com.obdator.lexiu.common.widget.CircleProgressView;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.entity.bean.WorkerInfo;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.OrderEvent;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.ui.dialog.WorkerListDialog;
import com.obdator.lexiu.ui.presenter.OrderPresenter2;
import com.obdator.lexiu.ui.view.OrderWaitingView;
import com.obdator.lexiu.utils.PhotoIconHelper;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待接单界面
 */
public class OrderWaitingActivity extends TitleBackActivity implements View.OnClickListener, OrderWaitingView {

    private CircleProgressView progressView;
    private TextView timeView;
    private ImageView photoView;
    private TextView nameView;
    private TextView priceView;
    private TextView distanceView;
    private TextView serviceNumView;
    private RelativeLayout workerLayout;
    private TextView gradeView;
    private TextView cancelView;
    private PtrClassicFrameLayout refreshLayout;
    private ImageButton backButton;

    private WorkerListDialog workerDialog;

    /**
     * True only when the isFast extra is 1; any other value, or a missing extra, means a normal
     * order, for which the worker card is shown.
     */
    private boolean isFast;
    private String orderId;
    private OrderPresenter2 presenter;

    /**
     * Worker id and type copied from the last loaded order. The worker card click needs both, so
     * before the first load it does nothing.
     */
    private String workerUserId;
    private int workerTypeId;

    /**
     * Set when a countdown starts and cleared when it ends, so repeated loads while the ring runs
     * don't start a second countdown.
     */
    boolean counting = false;

    /**
     * Set in onDestroy. A countdown finish that is already queued can still arrive afterwards, and
     * requestWorkers returns early when this flag is set.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_waiting);
        BusProvider.register(this);

        setTitleText("等待技工");

        // 判断是普通订单还是快速维修
        isFast = getIntent().getIntExtra("isFast", 0) == 1;

        initViews();

        orderId = getIntent().getStringExtra("orderId");
        // The order is not loaded here. onResume loads it, which also refreshes the screen after
        // returning from worker details or the cancel screen.
        presenter = new OrderPresenter2(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orderId != null) {
            presenter.loadOrder(orderId);
        }
    }

    /**
     * elapsedMillis is measured against ORDER_WAIT_MILLIS as the total.
     */
    private void startCountdown(float elapsedMillis) {
        // Both listener callbacks post to the UI thread with runOnUiThread before touching views
        // or starting a request.
        counting = true;
        progressView
                .setTotal(AppConstants.ORDER_WAIT_MILLIS)
                .setProgress(elapsedMillis)
                .setProgressListener(new CircleProgressView.ProgressListener() {
                    @Override
                    public void onFinish() {
                        // Cleared as the ring ends, so the counting guard in showOrder no longer
                        // blocks a new countdown.
                        counting = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestWorkers();
                            }
                        });
                    }

                    @Override
                    public void onProgress(final float progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress value is cast to whole milliseconds before
                                // formatting; appending the empty string only makes the result
                                // text.
                                timeView.setText(DateUtils.formatCountdown(true, (long) progress) + "");
                            }
                        });
                    }
                }).startProgress();
    }

    private void initViews() {
        photoView = (ImageView) findViewById(R.id.iv_photo);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_content);
        cancelView = (TextView) findViewById(R.id.txt_cancel);
        timeView = (TextView) findViewById(R.id.txt_time);
        cancelView.setOnClickListener(this);
        progressView = (CircleProgressView) findViewById(R.id.progress);
        workerLayout = (RelativeLayout) findViewById(R.id.layout_worker);
        nameView = (TextView) findViewById(R.id.txt_name);
        priceView = (TextView) findViewById(R.id.txt_price);
        gradeView = (TextView) findViewById(R.id.txt_gradename);
        serviceNumView = (TextView) findViewById(R.id.txt_service_num);
        distanceView = (TextView) findViewById(R.id.txt_distance);

        workerLayout.setOnClickListener(this);

        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // A pull reloads the same order. The refresh spinner is stopped in showOrder, and
                // only when a non-null order arrives.
                if (orderId != null) {
                    presenter.loadOrder(orderId);
                }
            }
        });
    }

    @Override
    public void showOrder(OrderEntity order) {
        if (order == null) {
            return;
        }
        PhotoIconHelper.setLevelIcon(photoView, order.getWorkerTypeId(), order.getWorkerGradeCode());
        refreshLayout.refreshComplete();

        workerUserId = order.getWorkerUserId();
        workerTypeId = order.getWorkerTypeId();

        nameView.setText(order.getWorkerUserName());
        priceView.setText(order.getWorkerFeeByHour() + "元/小时");
        gradeView.setText(order.getWorkerGradeName());
        serviceNumView.setText(order.getWorkerSericeNum() + "次");
        distanceView.setText(App.getInstance().getDistance(order.getLat(), order.getLng()));

        long payTime = order.getOrderPrepayTime();
        // The prepay time is multiplied by 1000, so it is read as seconds while the clock is in
        // milliseconds. Example: an order paid 90 s ago gives passedTime 90000. The ring starts
        // only if that is at most ORDER_WAIT_MILLIS and no countdown is running.
        long passedTime = System.currentTimeMillis() - (payTime * 1000);
        if (passedTime <= AppConstants.ORDER_WAIT_MILLIS && !counting) {
            startCountdown(passedTime);
        }

        // Accepted and cancelled orders leave this screen. Both checks run on every load,
        // including the first one after a resume.
        int status = order.getOrderStatus();
        if (status == RepairOrderStatus.STATUS_ACCEPT.getState()) {
            openActivity(OrderAcceptActivity.class, "orderId", orderId); // 有人接单了
            finish();
        }
        if (status == RepairOrderStatus.STATUS_CANCEL.getState()) {
            openActivity(OrderCancelActivity.class, "orderId", orderId);
            finish();
        }

        // Only normal orders show the worker card; fast orders keep its space but hide it.
        if (!isFast) {
            workerLayout.setVisibility(View.VISIBLE);
        } else {
            workerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 接到订单事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {
        // An acceptance reloads the order so that showOrder does the switch to the accepted
        // screen; a manual cancel closes this screen directly.
        if (event != null && event.isAcceppt()) {
            presenter.loadOrder(orderId);
        } else if (event != null && event.isManualCancel()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.layout_worker:
            // 查看技工详情
            if (TextUtils.isEmpty(workerUserId) || workerTypeId == 0) {
                return;
            }
            Intent intent = new Intent(this, WorkerDetailActivity.class);
            intent.putExtra("workerUserId", workerUserId);
            intent.putExtra("workerTypeId", workerTypeId);
            startActivity(intent);
            break;
        case R.id.txt_cancel:
            // 取消当前订单
            openActivity(OrderCancelActivity.class, "orderId", orderId);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Stops the ring so its listener stops posting updates; the destroyed flag covers a finish
        // callback that was already queued.
        progressView.cancel();
    }

    public void requestWorkers() {
        if (destroyed) {
            return;
        }
        presenter.loadWorkerList(orderId, new WorkerListCallback() {
            @Override
            public void onWorkers(ArrayList<WorkerInfo> workers) {
                // A null or empty list gives a toast instead of a dialog. The user keeps waiting
                // and no new countdown is started.
                if (workers != null && workers.size() != 0) {
                    workerDialog = new WorkerListDialog().withWorkers(getSupportFragmentManager(), workers);
                    workerDialog.setListener(new WorkerListDialog.WorkerSelectListener() {
                        @Override
                        public void onSubmit(RadioButton selected) {
                            super.onSubmit(selected);
                            // A submit with nothing selected only shows a toast and leaves the
                            // dialog open.
                            if (selected == null) {
                                ToastUtils.showToast("请选择一位技工");
                            } else {
                                // 指定技工
                                LogUtil.error("选择了一位技工" + selected.getTag());
                                // Each radio button's tag holds a worker id as a String, which is
                                // sent to the presenter to reassign the order.
                                presenter.changeWorker(orderId, (String) selected.getTag(), new AssignCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // 重新请求订单，显示订单信息
                                        presenter.loadOrder(orderId);
                                        // The dialog closes only on success. A failure leaves it
                                        // open with the error shown, so another worker can be
                                        // picked.
                                        workerDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String errmsg) {
                                        ToastUtils.showToast("失败：" + errmsg);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onBack() {
                            super.onBack();
                        }
                    });
                    workerDialog.showDialog(getSupportFragmentManager());
                } else {
                    ToastUtils.showToast("暂时无其他空闲技师，您可以继续等待或取消");
                }
            }
        });
    }

    /**
     * Result of reassigning the order to another worker; onFailure carries the message that is
     * shown in the toast.
     */
    public interface AssignCallback {
        void onSuccess();

        void onFailure(String errmsg);
    }

    /**
     * Receives the list of other workers for the order; requestWorkers treats null the same as an
     * empty list.
     */
    public interface WorkerListCallback {
        void onWorkers(ArrayList<WorkerInfo> list);
    }
}
