/*
 * Drives the prepayment screen for a repair order in two modes chosen by the "isFast" extra. Fast
 * orders are priced from a fee entity fetched by worker type and grade; normal orders target one
 * worker, taken from the intent or loaded by the worker-detail presenter. The user picks an
 * address, a discount, photos and optional insurance, and each change recomputes the displayed
 * total. Paying runs through a confirmation dialog, createOrder or createFastOrder,
 * onOrderCreated, payOrder and onOrderPaid, then onPayEvent, which reloads the order and opens the
 * next screen. orderInfo, orderId, photoUrls, discountId, discountMoney, addressId, latitude and
 * longitude are shared state across these callbacks.
 */
package com.obdator.lexiu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.sdk.wechat.PayManager;
import com.obdator.lexiu.base.PhotoPickActivity;
import com.obdator.lexiu.common.RepairOrderStatus;
import com.obdator.lexiu.common.util.DensityUtil;
import com.obdator.lexiu.common.util.LogUtil;
import com.obdator.lexiu.entity.bean.OrderInfo;
import com.obdator.lexiu.entity.bean.WorkerInfo;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.PayEvent;
import com.obdator.lexiu.entity.response.FastOrderPrePayEntity;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.entity.response.WorkDetailEntity;
import com.obdator.lexiu.entity.response.discount.DiscountEntity;
import com.obdator.lexiu.ui.dialog.BaseDialogFragment;
import com.obdator.lexiu.ui.dialog.CreateOrderDialog;
import com.obdator.lexiu.ui.dialog.NoInsuranceDialog;
import com.obdator.lexiu.ui.dialog.UploadHeadDialog;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.ui.presenter.MainDataPresenter;
import com.obdator.lexiu.ui.presenter.OrderPresenter;
import com.obdator.lexiu.ui.presenter.OrderPresenter2;
import com.obdator.lexiu.ui.presenter.WorkerDetailPresenter;
import com.obdator.lexiu.ui.view.OrderListener;
import com.obdator.lexiu.ui.view.WorkerDetailView;
import com.obdator.lexiu.utils.BeanConverter;
import com.obdator.lexiu.utils.PhotoIconHelper;
import com.obdator.lexiu.utils.ResourceUtils;
import com.obdator.lexiu.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 *  预付
 */
public class OrderPrepayActivity extends PhotoPickActivity implements View.OnClickListener, OrderListener, WorkerDetailView {
    /**
     * Request code for the address picker; its result is matched in onActivityResult.
     */
    public static int REQUEST_ADDRESS = 102;
    /**
     * Request code for the discount picker; its result is matched in onActivityResult.
     */
    public static int REQUEST_DISCOUNT = 103;

    private CheckBox secureCheckBox;
    private RelativeLayout workerLayout;
    private RelativeLayout workerTypeLayout;
    private RelativeLayout orderTimeLayout;
    private ImageView photoImage;
    private ImageView workerTypeImage;
    private TextView sysFeeText;
    private TextView discountText;
    private TextView nameText;
    private TextView priceText;
    private TextView addressText;
    private TextView payText;
    private TextView servicePriceText;
    private TextView prepayHintText;
    private TextView workNameText;
    private TextView distanceText;
    private TextView addPicText;
    private TextView workerTypeText;
    private TextView orderTimeText;
    private EditText contentEdit;
    private LinearLayout photoLayout;
    private RelativeLayout addressSelectLayout;
    /**
     * Shown on pay when insurance is unchecked; confirming submits the order.
     */
    private NoInsuranceDialog prepayDialog;//不买保险
    private UploadHeadDialog photoPickDialog;
    /**
     * Shown on pay when insurance is checked; confirming submits the same way as prepayDialog.
     */
    private CreateOrderDialog secureDialog;//买保险
    private OrderPresenter orderPresenter;
    private OrderPresenter2 fastOrderPresenter;
    private WorkerDetailPresenter workerPresenter;
    private MainDataPresenter discountPresenter;
    /**
     * Set in normal mode from the intent extra or from showWorkDetail; submitNormalOrder and
     * updateNormalPrice read it.
     */
    private WorkerInfo workerInfo;
    /**
     * Kept only in fast mode once the fee fetch succeeds; until then updateFastPrice does nothing.
     */
    private FastOrderPrePayEntity fastPrepayEntity;
    /**
     * Stays null until an address is picked; the submit methods then send an empty string instead.
     */
    private String addressId = null;
    private int maxPhotoCount = AppConstants.MAX_PHOTO_COUNT;
    /**
     * Starts at the app's current position and is replaced by the coordinates of a picked address.
     */
    private double latitude = App.getInstance().getLatitude();
    private double longitude = App.getInstance().getLongitude();
    /**
     * Holds uploaded photo URLs in upload order; BeanConverter.join turns them into the order's
     * photo field.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * One instance reused by every submit, so each call overwrites all the fields it sets.
     */
    private OrderInfo orderInfo = new OrderInfo();
    private String orderId;
    private String workerUserId;
    private int workerTypeId;//技工类型
    /**
     * Selects the fast or normal path in price updates, dialog confirmations and the post-payment
     * screen.
     */
    private boolean isFast = false;
    /**
     * Appointment time in seconds (multiplied by 1000 for Date); 0 means no appointment, which
     * makes the fast order type 1 instead of 2.
     */
    private long appointmentTime = 0;
    private PayManager payManager;
    private ArrayList<Bitmap> photoBitmaps;
    /**
     * Default grade; in fast mode it is replaced by the intent value, which may be null.
     */
    private String workerGradeCode="common";//普通电工
    /**
     * Its pending callbacks and messages are cleared in onDestroy.
     */
    Handler handler=new Handler();
    //折扣券
    private String discountId="";
    /**
     * Amount subtracted from the total by both price updates; 0 until a discount is picked.
     */
    private double discountMoney=0;
    /**
     * Two-decimal format used by the price updates, e.g. 17 becomes "17.00".
     */
    NumberFormat priceFormat=new DecimalFormat("0.00");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration on the bus is what lets onPayEvent receive payment results.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_prepay);
        BusProvider.register(this);
        discountPresenter=new MainDataPresenter(this);
        orderPresenter = new OrderPresenter(this, this);
        fastOrderPresenter = new OrderPresenter2(this);
        payManager = new PayManager();
        // PayManager must be initialised before onOrderPaid can call pay on it.
        payManager.init(this);
        setTitleText("预付");
        initViews();


        isFast=getIntent().getBooleanExtra("isFast",false);
        // In fast mode the header shows a worker type and optional appointment time instead of a
        // specific worker.
        if(isFast){
            workerTypeId=getIntent().getIntExtra("workerTypeId",0);
            appointmentTime = getIntent().getLongExtra("time",0);
            workerGradeCode = getIntent().getStringExtra("workerGradeCode");
            workerTypeLayout.setVisibility(View.VISIBLE);
            workerLayout.setVisibility(View.GONE);
            PhotoIconHelper.setLevelIcon(workerTypeImage,workerTypeId,workerGradeCode);
            String workerTypeName;
            // Unknown type ids keep this default name.
            workerTypeName="电工";
            if(workerTypeId==1){//电工
                // A null grade code does not equal "common", so it shows 资深电工.
                workerTypeName="common".equals(workerGradeCode)?"普通电工":"资深电工";
            }else if(workerTypeId==2){//空调工
                workerTypeName="空调工";
            }else if(workerTypeId==3){//管道工
                workerTypeName="管道工";
            }
            workerTypeText.setText(workerTypeName);
            if(appointmentTime>0) {
                orderTimeLayout.setVisibility(View.VISIBLE);
                // Seconds are converted to milliseconds before formatting.
                String time="预约时间为:"+new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(appointmentTime * 1000));
                orderTimeText.setText(time);
            }else{
                orderTimeLayout.setVisibility(View.GONE);
            }

            orderPresenter.fetchFastOrderPrePay(workerGradeCode, workerTypeId, new BasePresenter.ResultCallback<FastOrderPrePayEntity>() {
                @Override
                public void onSuccess(FastOrderPrePayEntity data) {
                    fastPrepayEntity=data;
                    // The fee display and the discount count appear only after this fetch
                    // succeeds; a failure leaves both unfilled.
                    showFastPrepay(data);
                }

                @Override
                public void onFailure(String error) {

                }
            });

        }else{
            orderTimeLayout.setVisibility(View.GONE);
            workerTypeLayout.setVisibility(View.GONE);
            workerLayout.setVisibility(View.VISIBLE);
            workerUserId = getIntent().getStringExtra("workerUserId");
            workerTypeId=getIntent().getIntExtra("workerTypeId",0);
            workerPresenter = new WorkerDetailPresenter(this,this);
            // Details are fetched only with a user id and a nonzero type; showWorkDetail receives
            // the result.
            if (workerUserId != null && workerTypeId != 0 ) {
                workerPresenter.loadWorkerDetail(workerUserId, workerTypeId);
            }
            // A passed WorkerInfo is shown at once and later replaced if the detail fetch returns.
            workerInfo = (WorkerInfo) getIntent().getSerializableExtra("workerInfo");
            if(workerInfo!=null){
                showWorker(workerInfo);
            }
        }


    }

    /**
     * Binds views, attaches click handling, and wires the dialogs and insurance checkbox to the
     * submit and price logic.
     */
    private void initViews() {
        nameText = findViewById(R.id.txt_name);
        photoImage = findViewById(R.id.iv_photo);
        workerTypeImage=findViewById(R.id.iv_worker_type);
        addressSelectLayout = findViewById(R.id.rl_address_select);
        workerLayout = findViewById(R.id.rl_worker);
        workerTypeLayout = findViewById(R.id.rl_worker_type);
        orderTimeLayout = findViewById(R.id.rl_order_time);
        contentEdit = findViewById(R.id.et_content);
        priceText = findViewById(R.id.txt_price);
        addressText = findViewById(R.id.txt_address);
        payText = findViewById(R.id.txt_pay);
        servicePriceText = findViewById(R.id.txt_service_price);
        workNameText = findViewById(R.id.txt_work_name);
        photoLayout = findViewById(R.id.layout_img);
        distanceText = findViewById(R.id.txt_distance);
        addPicText = findViewById(R.id.txt_add_pic);
        discountText = findViewById(R.id.txt_discount);
        prepayHintText = findViewById(R.id.txt_indicate_prepay);
        sysFeeText = findViewById(R.id.txt_indicate_sys);
        workerTypeText = findViewById(R.id.txt_worker_type);
        orderTimeText = findViewById(R.id.txt_order_time);
        secureCheckBox = findViewById(R.id.cb_secure);
        addPicText.setOnClickListener(this);
        payText.setOnClickListener(this);
        discountText.setOnClickListener(this);
        workerLayout.setOnClickListener(this);
        addressSelectLayout.setOnClickListener(this);

        prepayDialog = new NoInsuranceDialog();
        prepayDialog.setCallback(new BaseDialogFragment.Callback() {

            @Override
            public void onConfirm() {
                super.onConfirm();
                // Confirmation routes to the fast or normal submit by mode; the dialog chosen has
                // no effect on that.
                if(isFast){
                    submitFastOrder();
                }else{
                    submitNormalOrder();
                }
            }
        });
        secureDialog = new CreateOrderDialog();
        secureDialog.setCallback(new BaseDialogFragment.Callback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                if(isFast){
                    submitFastOrder();
                }else{
                    submitNormalOrder();
                }
            }
        });

        photoPickDialog = new UploadHeadDialog();
        photoPickDialog.setListener(new UploadHeadDialog.PhotoPickListener(){
            @Override
            public void onPickCamera() {
                super.onPickCamera();
                // The picker dialog is dismissed before the base class starts the camera or album
                // flow.
                photoPickDialog.dismiss();
                takePhoto();
            }

            @Override
            public void onPickAlbum() {
                super.onPickAlbum();
                photoPickDialog.dismiss();
                pickFromAlbum();
            }

            @Override
            public void onClose() {
                super.onClose();
                photoPickDialog.dismiss();
            }


        });

        // Any insurance toggle recomputes the total for the current mode; showWorkDetail later
        // replaces this listener.
        secureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isFast){
                    updateFastPrice();
                }else {
                    updateNormalPrice();
                }
            }
        });

    }

    /**
     * 显示快修服务预算
     */
    private void showFastPrepay(FastOrderPrePayEntity entity) {

        // The first total always adds the insurance fee, whatever the checkbox state, and prints
        // the double without priceFormat; updateFastPrice recomputes it on the next checkbox or
        // discount change.
        double fee = entity.getPrepayFee() + entity.getSysFee() + entity.getBxFee();
        prepayHintText.setText(entity.getPrepayFee() + "元");
        sysFeeText.setText(entity.getSysFee() + "元");
        secureCheckBox.setText(entity.getBxFee() + "元");
        priceText.setText("预付"+fee + "元");
        // With no known app address the placeholder "请输入地址" is shown, and the pay click treats
        // that text as no address.
        addressText.setText(TextUtils.isEmpty(App.getInstance().getAddress()) ? "请输入地址" : App.getInstance().getAddress());
        addPicText.setText("0/" + maxPhotoCount);
        loadDiscounts();
    }

    /**
     * 显示普通预约
     */
    private void showWorker(WorkerInfo workerInfo) {
        if (workerInfo == null) return;
        workNameText.setText(workerInfo.getGradeName());
        servicePriceText.setText(workerInfo.getFeeByHour() + "元/小时");
        PhotoIconHelper.setLevelIcon(photoImage, workerInfo.getWorkerTypeId(),workerInfo.getGradeCode());
        distanceText.setText(App.getInstance().getDistance(workerInfo.getLat(), workerInfo.getLng()));
        // Same initial total as the fast path: prepay + system + insurance, unformatted.
        double fee = workerInfo.getPrepayFee() + workerInfo.getSysFee() + workerInfo.getBxFee();
        prepayHintText.setText(workerInfo.getPrepayFee() + "元");
        sysFeeText.setText(workerInfo.getSysFee() + "元");
        secureCheckBox.setText(workerInfo.getBxFee() + "元");
        priceText.setText("预付"+fee + "元");
        nameText.setText(workerInfo.getUserName());
        addressText.setText(TextUtils.isEmpty(App.getInstance().getAddress()) ? "请输入地址" : App.getInstance().getAddress());
        addPicText.setText("0/" + maxPhotoCount);
        loadDiscounts();
    }

    /**
     * Counts discounts of type 1: a null or empty list shows "暂无可用" in the default color, while
     * e.g. 3 items show "3张可用" in red. A failure leaves the text unchanged.
     */
    private void loadDiscounts() {
        discountPresenter.loadTypeDiscountList(1, new BasePresenter.ResultCallback<List<DiscountEntity>>() {
            @Override
            public void onSuccess(List<DiscountEntity> data) {
                int cnt=data==null?0:data.size();
                if(cnt==0){
                    discountText .setText("暂无可用");
                    discountText.setTextColor(ResourceUtils.getColor(R.color.text_default));
                }else{
                    discountText .setText(""+cnt+"张可用");
                    discountText.setTextColor(ResourceUtils.getColor(R.color.red));
                }

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }


    @Override
    protected void onCropped(Bitmap bitmap, File file) {
            // Created lazily with room for 5.
            photoBitmaps = photoBitmaps == null ? new ArrayList<Bitmap>(5): photoBitmaps;
            final RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(OrderPrepayActivity.this).inflate(R.layout.item_order_pic, null);

            ImageView closeImage = itemView.findViewById(R.id.iv_close);
            ImageView picImage = itemView.findViewById(R.id.iv_pic);
            // Removing a photo drops its view and uses the view's tag as the URL to remove; if the
            // tag matches no URL, the list is unchanged.
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoLayout.removeView(itemView);
                    photoUrls.remove((String) itemView.getTag());
                    // The counter reflects views on screen, not uploaded URLs, so it also counts
                    // photos still uploading.
                    addPicText.setText(photoLayout.getChildCount() + "/" + maxPhotoCount);
                    LogUtil.error("url移除" + itemView.getTag());
                }
            });

            photoLayout.addView(itemView);
            // Each thumbnail is a fixed 55 dp square.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(55.0F,this), DensityUtil.dpToPx(55.0F,this)));
            picImage.setImageBitmap(bitmap);
            addPicText.setText(photoLayout.getChildCount() + "/" + maxPhotoCount);
            // The upload receives the item view. A resulting URL comes back through onPhotoUploaded.
            orderPresenter.uploadPhoto(file, itemView);
    }

    @Override
    public void onPhotoUploaded(String url) {
        if(!TextUtils.isEmpty(url)) {
            photoUrls.add(url);
            LogUtil.error("url添加" + url);
        }
    }

    @Override
    public void onOrderPaid(OrderPayEntity payInfo) {
        if ("2".equals(payInfo.getIsCanPay())) {
            BusProvider.get().post(new PayEvent(0));
        } else if ("1".equals(payInfo.getIsCanPay())) {
            if (payManager != null) {
                if (!payManager.pay(payInfo)) {
                    hideProgressDialog();
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        if (event.isSuccessed()) {
            // Waits 2000 ms before reloading the order by the orderId saved in onOrderCreated.
            runAfterDelay(2000, new BasePresenter.SimpleCallback() {
                @Override
                public void run() {
                    fastOrderPresenter.loadOrderInfo(orderId, new OrderPresenter2.OrderCallback() {
                        @Override
                        public void onOrderLoaded(OrderEntity order) {
                            hideProgressDialog();
                            // Waiting status opens the waiting screen with isFast passed as 1 or
                            // 0; the worker-name toast is shown only for normal orders.
                            if (order.getOrderStatus() == RepairOrderStatus.STATUS_WAIT.getState()) {
                                if(!isFast) {
                                    ToastUtils.showToast("已支付成功，等待" + nameText.getText().toString() + "技工接单");
                                }
                                openActivity(OrderWaitingActivity.class, "orderId", orderId, "isFast", isFast? 1: 0);
                                finish();
                            } else if (order.getOrderStatus() == RepairOrderStatus.STATUS_ACCEPT.getState()) {
                                ToastUtils.showToast(nameText.getText().toString() + "技工已接单");
                                openActivity(OrderAcceptActivity.class, "orderId", orderId);
                                finish();
                            }
                        }
                    });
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
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onOrderCreated(String orderId) {
        showProgressDialog("创建订单成功，准备支付...");
        orderPresenter.payOrder(orderId);
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the ids below are handled here.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.rl_address_select:
                startActivityForResult(new Intent(this, AddressListActivity.class), REQUEST_ADDRESS);
                break;
            case R.id.txt_discount:
                UserBagSelectActivity.start(this,1,REQUEST_DISCOUNT);
                break;

            case R.id.txt_add_pic:
                // New picks are refused once the thumbnail count reaches maxPhotoCount.
                if (photoLayout.getChildCount() >= maxPhotoCount) {
                    ToastUtils.showToast("最多支持" + maxPhotoCount + "张图片");
                    return;
                }
                photoPickDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.txt_pay:
                // An address is required: the placeholder text means none was entered or picked.
                if (addressText.getText().toString().trim().contains("请输入地址")) {
                    ToastUtils.showToast("请输入地址");
                    return;
                }
                // The checkbox state only chooses which confirmation dialog appears; both lead to
                // the same submit.
                if (!secureCheckBox.isChecked()) {
                    prepayDialog.showDialog(getSupportFragmentManager());
                } else {
                    secureDialog.showDialog(getSupportFragmentManager());
                }
                break;
            case R.id.rl_worker:
                Intent intent=new Intent(this, WorkerDetailActivity.class);
                // Does nothing until worker info is known.
                if(workerInfo!=null){
                    intent.putExtra("workerUserId",workerInfo.getWorkerUserId());
                    intent.putExtra("workerTypeId",workerInfo.getWorkerTypeId());
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Requires workerInfo to be set, because the worker id and type come from it. The order is
     * built from the form; creation then continues in onOrderCreated.
     */
    public void submitNormalOrder() {
        orderInfo.setOrderAddrId(addressId == null ? "" : addressId);
        orderInfo.setOrderAddr(addressText.getText().toString().trim());
        orderInfo.setWorkerUserId(workerInfo.getWorkerUserId());
        orderInfo.setLat(latitude);
        orderInfo.setWorkerTypeId(workerInfo.getWorkerTypeId());
        orderInfo.setLng(longitude);
        orderInfo.setInsurance(secureCheckBox.isChecked());
        orderInfo.setOrderDesc(contentEdit.getText().toString().trim());
        orderInfo.setOrderPhotoUrls(BeanConverter.join(photoUrls));
        orderInfo.setDiscountId(discountId);
        showProgressDialog("正在加载中...");
        orderPresenter.createOrder(orderInfo);

    }

    /**
     * Uses the type and grade from the intent. Order type 2 means an appointment, e.g.
     * appointmentTime > 0, and 1 otherwise. Creation then continues in onOrderCreated.
     */
    public void submitFastOrder() {
        orderInfo.setOrderAddrId(addressId == null ? "" : addressId);
        orderInfo.setOrderAddr(addressText.getText().toString().trim());
        orderInfo.setLat(latitude);
        orderInfo.setWorkerTypeId(workerTypeId);
        orderInfo.setLng(longitude);
        orderInfo.setInsurance(secureCheckBox.isChecked());
        orderInfo.setOrderDesc(contentEdit.getText().toString().trim());
        orderInfo.setOrderPhotoUrls(BeanConverter.join(photoUrls));
        orderInfo.setDiscountId(discountId);
        showProgressDialog("正在加载中...");
        int orderType = appointmentTime > 0 ? 2 : 1;
        orderPresenter.createFastOrder(orderInfo, orderType,workerGradeCode, appointmentTime);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra("address");
            addressId = data.getStringExtra("custAddrId");
            // Missing coordinate extras fall back to the app's current location.
            latitude = data.getDoubleExtra("lat", App.getInstance().getLatitude());
            longitude = data.getDoubleExtra("lng", App.getInstance().getLongitude());
            addressText.setText(address);
       }

        if(requestCode ==REQUEST_DISCOUNT && resultCode == Activity.RESULT_OK) {
            // A missing money extra means 0. The text joins the raw double, e.g. 10 gives
            // "-10.0元", and the total is then recomputed.
            discountId = data.getStringExtra("discountId");
            discountMoney = data.getDoubleExtra("money",0);
            discountText.setText("-"+discountMoney+"元");
            if(isFast){
                updateFastPrice();
            }else {
                updateNormalPrice();
            }
       }

    }

    /**
     * Prepay plus system fee, plus insurance if checked, minus discount, floored at 0. For
     * example, 20 + 5 + 2 − 10 = 17 gives "预付17.00元", and a 30 discount on 25 gives "预付0.00元".
     * Does nothing until the worker's details are known.
     */
    private void updateNormalPrice(){
        if(workerInfo==null) return;
        double price=workerInfo.getPrepayFee()+workerInfo.getSysFee();
         if(secureCheckBox.isChecked()){
             price+= workerInfo.getBxFee();
         }
        price-=discountMoney;
         if(price<=0){
             price=0;
         }
        priceText.setText("预付"+priceFormat.format(price)+"元");
    }

    /**
     * Same rule as updateNormalPrice on the fast fees, e.g. 30 + 5 uninsured − 10 = 25 shows
     * "预付25.00元". Does nothing until the fee fetch succeeds.
     */
    private void updateFastPrice(){
        if(fastPrepayEntity!=null) {
            double price = fastPrepayEntity.getPrepayFee()+ fastPrepayEntity.getSysFee();
            if(secureCheckBox.isChecked()){
                price+=fastPrepayEntity.getBxFee();
            }
            price-=discountMoney;
            if(price<=0){
                price=0;
            }

            priceText.setText("预付"+priceFormat.format(price)+"元");
        }
    }

    @Override
    public void showWorkDetail(WorkDetailEntity workDetailEntity) {
        // Replaces any intent-provided worker and forces the type id taken from the intent.
        workerInfo= BeanConverter.toWorkerInfo(workDetailEntity);
        workerInfo.setWorkerTypeId(workerTypeId);
        showWorker(workerInfo);

        // Overrides the mode-based listener from initViews; this is reached only in normal mode.
        secureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateNormalPrice();
            }
        });
    }

    @Override
    public void onCollectChanged(boolean isCollected) {

    }
}
