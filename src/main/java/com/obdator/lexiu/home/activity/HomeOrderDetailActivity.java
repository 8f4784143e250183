/*
 * Shows one home-service order and lets the user cancel, rate or pay for it, or call the shop.
 * loadData requests a quote detail when a shopQuoId extra is present, otherwise an order detail by
 * shopOrderId. showOrder copies a quote into a HomeOrderEntity, renders it and keeps it in
 * orderEntity, which the cancel, comment, pay and call handlers read. Pull-to-refresh, OrderEvent
 * posts and a successful cancel or comment all call autoRefresh, whose handler runs loadData
 * again. The order status decides which labels and buttons show.
 */
package com.obdator.lexiu.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.ShopOrderStatus;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.utils.CollectionUtils;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.common.util.StringUtils;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.OrderEvent;
import com.obdator.lexiu.goods.CallPhoneHelper;
import com.obdator.lexiu.home.api.HomeRequestPresenter;
import com.obdator.lexiu.home.entity.HomeOrderEntity;
import com.obdator.lexiu.home.entity.HomeResponseEntity;
import com.obdator.lexiu.ui.dialog.BaseDialogFragment;
import com.obdator.lexiu.ui.dialog.MessageDialog;
import com.obdator.lexiu.ui.dialog.RatingDialog;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrDefaultHandler;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeOrderDetailActivity extends TitleBackActivity implements View.OnClickListener{

    /**
     * Sends every server request of this page: the two detail loads, the cancel and the comment.
     */
    private HomeRequestPresenter orderService;
    private PtrClassicFrameLayout refreshLayout;
    private TextView statusText;
    private TextView statusDescText;

    private TextView productNameText;
    private ImageView photoView;
    private TextView productDescText;

    private TextView shopNameText;
    private TextView priceText;
    private TextView shopAddressText;

    private TextView workerNameText;


    /**
     * Intent extra. It is used to load the order only when shopQuoId is null, and it is passed
     * unchanged to the pay page.
     */
    private String shopOrderId;
    /**
     * Intent extra. When non-null it takes precedence in loadData and becomes the quote id sent to
     * the pay page.
     */
    private String shopQuoId;

    private TextView cancelText;

    private TextView payText;
    private TextView commentText;

    /**
     * Both dialogs are built once in initViews and reused for every tap handled in onClick.
     */
    private RatingDialog commentDialog;
    private MessageDialog cancelDialog;

    /**
     * Gets this activity's permission results through onRequestPermissionsResult below.
     */
    private CallPhoneHelper callPhoneHelper;

    private TextView totalFeeText;
    private TextView discountFeeText;
    private TextView realFeeText;
    private TextView orderNoText;
    private TextView orderTimeText;

    private LinearLayout feeLayout;

    private RatingBar commentScoreBar;
    private TextView nameText;
    private TextView timeText;
    private TextView addressText;
    private TextView phoneText;
    private TextView remarkText;

    private RelativeLayout payLayout;
    private RelativeLayout shopLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_order_detail);
        setTitleText("商家详情");
        // Either extra may be absent; loadData decides which request to send by whether shopQuoId
        // is null.
        shopOrderId = getIntent().getStringExtra("shopOrderId");
        shopQuoId = getIntent().getStringExtra("shopQuoId");
        orderService = new HomeRequestPresenter(this);
        // Registered so that onOrderEvent receives OrderEvent posts.
        BusProvider.register(this);
        callPhoneHelper = new CallPhoneHelper(this);
        // Runs last because initViews ends by calling loadData, which needs orderService and both
        // ids already set.
        initViews();
    }

    private void initViews(){

        refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.refresh_layout);

        // A pull gesture runs loadData, and its request callbacks end the indicator with
        // refreshComplete.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });

        statusText = (TextView)findViewById(R.id.txt_status);
        statusDescText = (TextView)findViewById(R.id.txt_status_desc);

        productNameText = (TextView)findViewById(R.id.txt_produce_name);
        photoView = (ImageView)findViewById(R.id.iv_photo);

        productDescText = (TextView)findViewById(R.id.txt_produce_desc);

        shopNameText = (TextView)findViewById(R.id.txt_shop_name);
        priceText = (TextView) findViewById(R.id.txt_price);

        shopAddressText = (TextView)findViewById(R.id.txt_shop_address);

        workerNameText = (TextView) findViewById(R.id.txt_worker_name);

        commentScoreBar = (RatingBar) findViewById(R.id.rat_comment_score);

        nameText = (TextView) findViewById(R.id.txt_name);

        addressText = (TextView)findViewById(R.id.txt_address);

        timeText = (TextView) findViewById(R.id.txt_time);

        phoneText = (TextView) findViewById(R.id.txt_phone);

        remarkText = (TextView) findViewById(R.id.txt_rmk);

        totalFeeText = (TextView) findViewById(R.id.txt_total_fee);
        discountFeeText = (TextView) findViewById(R.id.txt_discountFee);
        realFeeText = (TextView) findViewById(R.id.txt_real_fee);

        orderNoText = (TextView) findViewById(R.id.txt_order_no);

        orderTimeText = (TextView) findViewById(R.id.txt_order_time);

        commentText = (TextView) findViewById(R.id.txt_comment);
        cancelText = (TextView) findViewById(R.id.txt_cancel);

        payText = (TextView) findViewById(R.id.txt_pay);

        payLayout = (RelativeLayout)findViewById(R.id.layout_pay);

        feeLayout = (LinearLayout)findViewById(R.id.layout_fee);

        shopLayout = (RelativeLayout)findViewById(R.id.layout_shop);

        // The call icon dials the shop number held in orderEntity, so it works only after a load.
        findViewById(R.id.iv_call).setOnClickListener(this);

        payText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        commentText.setOnClickListener(this);

        // Built with its confirmation text only. The cancel request is sent from the confirm
        // callback below and never directly from the cancel tap.
        cancelDialog = new MessageDialog().setContent("确认取消订单吗？");

        cancelDialog.setCallback(new BaseDialogFragment.Callback(){

            @Override
            public void onConfirm() {
                super.onConfirm();
                // The id is read from the loaded orderEntity rather than the intent. It is
                // therefore filled even when the page was opened with only shopQuoId, but only
                // once a load has succeeded; before that the confirm does nothing.
                if (orderEntity == null)
                    return;
                orderService.cancelOrder(orderEntity.getShopOrderId(),new BasePresenter.ResultCallback<Boolean>(){

                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        // The Boolean is not examined; any success reloads the order so that the
                        // new status is rendered.
                        if(refreshLayout != null){
                            refreshLayout.autoRefresh();
                        }
                    }

                    // On failure the page stays as it was and no message is shown.
                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
            }
        });

        // Its submit callback forwards score, pos and content exactly as RatingDialog hands them
        // over.
        commentDialog = new RatingDialog();

        commentDialog.setListener(new RatingDialog.SubmitListener(){

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onSubmit(float score, int pos, String content) {
                // The id is read from the loaded orderEntity, as the cancel dialog does, so it is
                // filled also when the page was opened with only shopQuoId.
                orderService.commentOrder(orderEntity.getShopOrderId(), score, pos, content, new BasePresenter.ResultCallback<Boolean>(){

                    @Override
                    public void onSuccess(Boolean object) {
                        // Only a true result shows the success toast and reloads; false changes
                        // nothing on screen.
                        if(object){
                            ToastUtils.showToast("评论成功");
                            if(refreshLayout != null){
                                refreshLayout.autoRefresh();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
                // The comment request is started before the superclass handler runs.
                super.onSubmit(score, pos, content);
            }
        });
        // The initial load comes after all views and dialogs exist, because its callbacks write
        // into them through showOrder.
        loadData();
    }


    /**
     * Accepts either a quote response or an order. When the order is null, it copies the
     * response's fields into a new HomeOrderEntity so the rest of the method renders a single
     * type. Callers pass exactly one non-null argument; with both null, the first use of entity
     * throws NullPointerException. The method runs again on every refresh, so the status section
     * sets visibility on each call instead of relying on the layout's initial state.
     */
    private void showOrder(HomeResponseEntity responseEntity,HomeOrderEntity entity){

        if (entity == null && responseEntity != null) {
            entity = new HomeOrderEntity();
            entity.setShopOrderId(responseEntity.getShopOrderId());
            entity.setShopName(responseEntity.getShopname());
            entity.setOrderStatus(responseEntity.getStatus());

            entity.setTotalFee(responseEntity.getTotalFee());
            entity.setGoodsFee(responseEntity.getGoodsFee());
            entity.setShopUserId(responseEntity.getShopUserId());
            entity.setContent(responseEntity.getContent());
            entity.setTransFee(responseEntity.getTranFee());
            entity.setDescRmk(responseEntity.getDescRmk());

            entity.setOrderStatus(responseEntity.getStatus());
            entity.setAddress(responseEntity.getShopAddress());
            entity.setOrderNo(responseEntity.getOrderNo());
            entity.setBespokeTime(responseEntity.getBespokeTime());
            entity.setAddress(responseEntity.getAddress());
            entity.setAddressDoor(responseEntity.getAddressDoor());

            entity.setShopAddr(responseEntity.getShopAddress());
            entity.setCustUserName(responseEntity.getCustUserName());
            entity.setMob(responseEntity.getCustMob());
            entity.setShopMob(responseEntity.getShopMob());
            entity.setOrderInitTime(responseEntity.getOrderInitTime());
        }

        // Stored before rendering, so the dialogs and onClick act on the order now on screen.
        orderEntity = entity;

        ArrayList<HomeResponseEntity.ProductEntity> goodsList = entity.getConvertGoodsList();

        // Only the first goods item is shown. Its photo path is appended to a fixed base address
        // and loaded with rounded corners.
        if (CollectionUtils.isNotEmpty(goodsList)) {
            HomeResponseEntity.ProductEntity goods = goodsList.get(0);
            String url = "https://mobile.app.example/" + goods.getPhoto();
            GlideImageLoader.loadRoundedUrl(photoView,url,this);
            productNameText.setText(goods.getGoodsDirecName());
            productDescText.setText(goods.getProperty());
        }

        // An empty shop name hides the whole shop block, price included.
        if(StringUtils.isEmpty(entity.getShopName())) {
            shopLayout.setVisibility(View.GONE);
        }else{

            shopLayout.setVisibility(View.VISIBLE);

            // Price shows the same total fee as totalFeeText further down, with the 元 unit
            // appended.
            priceText.setText(entity.getTotalFee() + "元");
            shopAddressText.setText("商家地址:" + entity.getShopAddr());
            shopNameText.setText("商家名称:" + entity.getShopName());

        }

        // The customer name and phone rows hide when empty instead of showing a bare label.
        if (StringUtils.isNotEmpty(entity.getCustUserName())) {
            nameText.setText("姓名:" + entity.getCustUserName());
            nameText.setVisibility(View.VISIBLE);

        } else {
            nameText.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(entity.getMob())) {
            phoneText.setText("电话:" + entity.getMob());
            phoneText.setVisibility(View.VISIBLE);

        } else {
            phoneText.setVisibility(View.GONE);
        }

        // times are stored in seconds
        timeText.setText("预约时间:" + DateUtils.format(entity.getBespokeTime() * 1000L,null));

        // The door detail is appended straight after the address, with no separator.
        addressText.setText("预约地址:" + entity.getAddress() + entity.getAddressDoor());

        remarkText.setText("备注信息:" + entity.getContent());
        totalFeeText.setText("总费用:" + entity.getTotalFee() + "元");

        discountFeeText.setText("优惠券:-" + entity.getDiscountFee() +  "元");
        realFeeText.setText("合计:" + entity.getRealFee() + "元");

        if (StringUtils.isNotEmpty(entity.getOrderNo())) {
            orderNoText.setVisibility(View.VISIBLE);
            orderNoText.setText("订单编号:" + entity.getOrderNo());
        } else {
            orderNoText.setVisibility(View.GONE);
        }

        // A zero order time hides the row instead of formatting time zero.
        if (entity.getOrderInitTime() != 0) {
            orderTimeText.setVisibility(View.VISIBLE);
            orderTimeText.setText("下单时间:" + DateUtils.format(entity.getOrderInitTime() * 1000L,null));
        } else {
            orderTimeText.setVisibility(View.GONE);
        }

        List<HomeOrderEntity.WorkerListBean> workerList = entity.getWorkerList();

        // Names are joined with a space after each one, so workers A and B give 上门技师:A B with a
        // trailing space.
        if(CollectionUtils.isNotEmpty(workerList)){
            String names = "";
            for(int i = 0; i < workerList.size(); i++) {
                names += workerList.get(i).getUserName() + " ";
            }
            workerNameText.setText("上门技师:" + names);
        }

        // Both labels start empty, so a status that matches no branch below shows blank status
        // texts.
        String status = "";
        String statusDesc = "";

        // These three views are reset on each call before the branch, because showOrder reruns on
        // refresh and a previous status may have changed them.
        payLayout.setVisibility(View.VISIBLE);
        feeLayout.setVisibility(View.VISIBLE);
        commentText.setVisibility(View.GONE);

        // Placed or shop-selection state: no shop is chosen yet, so the fee breakdown is hidden
        // while the pay block stays.
        if (entity.getOrderStatus() == ShopOrderStatus.STATUS_INIT.getState()
                || entity.getOrderStatus() == ShopOrderStatus.STATUS_SELCECT.getState()) {

            status = "已下单";
            statusDesc = "未选定商家";

            payLayout.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.GONE);

        } else if (entity.getOrderStatus() == ShopOrderStatus.STATUS_PAYED_NO_SELCECTED_WORKER.getState()) {

            // Paid but no technician chosen: the pay button is hidden while the rest of the pay
            // block stays visible.
            status = "已支付";
            statusDesc = "未选定技师";

            payLayout.setVisibility(View.VISIBLE);
            payText.setVisibility(View.GONE);

        }else if (entity.getOrderStatus() == ShopOrderStatus.STATUS_SELECTED_WORKER_NO_START_SERVICE.getState()
                ) {

            status = "待上门";
            statusDesc = "待技师上门服务";

            payLayout.setVisibility(View.VISIBLE);
            payText.setVisibility(View.GONE);

        } else if (entity.getOrderStatus() == ShopOrderStatus.STATUS_SERVICEING.getState()) {

            status = "服务中";
            statusDesc = "技师服务中";
            payLayout.setVisibility(View.GONE);

        } else if (entity.getOrderStatus() == ShopOrderStatus.STATUS_SERVICE_END_NO_COMMENT.getState()) {

            // This is the only state that makes the comment button visible, labelled 评价, which
            // opens commentDialog.
            status = "服务已结束";
            statusDesc = "未评价技师";
            payLayout.setVisibility(View.GONE);

            commentText.setVisibility(View.VISIBLE);
            commentText.setText("评价");

        } else if (entity.getOrderStatus() == ShopOrderStatus.STATUS_COMMENTED_CLOSED.getState()) {

            status = "已评价";
            statusDesc = "订单关闭";
            payLayout.setVisibility(View.GONE);
            commentText.setVisibility(View.GONE);
            commentText.setText("查看评价");

        } else if (entity.getOrderStatus() == ShopOrderStatus.STATUS_CANCEL.getState()) {

            status = "订单已取消";
            statusDesc = "退款中";
            payLayout.setVisibility(View.GONE);

        } else if (entity.getOrderStatus() == ShopOrderStatus.STATUS_REFUND.getState()) {

            status = "已退款";
            statusDesc = "退款结束";
            payLayout.setVisibility(View.GONE);

        }

        statusText.setText(status);
        statusDescText.setText(statusDesc);
    }

    /**
     * The last order passed to showOrder; it stays null until a load succeeds.
     */
    private HomeOrderEntity orderEntity;

    /**
     * Delivered on the main thread. Any non-null OrderEvent reloads the page through the refresh
     * layout's handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event){
        if(event != null && refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Sends a quote detail request when shopQuoId is set and an order detail request for
     * shopOrderId otherwise; both results are rendered by showOrder.
     */
    private void loadData(){

        if(shopQuoId != null){
            orderService.getResponseDetail(shopQuoId,new BasePresenter.ResultCallback<HomeResponseEntity>(){

                @Override
                public void onSuccess(HomeResponseEntity object) {
                    showOrder(object,null);
                    if(refreshLayout != null){
                        refreshLayout.refreshComplete();
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failure only stops the refresh indicator and leaves the last rendered
                    // order on screen.
                    if(refreshLayout != null){
                        refreshLayout.refreshComplete();
                    }
                }
            });

        }else {

            orderService.getOrderDetail(shopOrderId, new BasePresenter.ResultCallback<HomeOrderEntity>() {

                @Override
                public void onSuccess(HomeOrderEntity object) {

                    // A null order returns before rendering, so orderEntity and the views keep
                    // their previous content.
                    if (object == null) {
                        return;
                    }

                    showOrder(null, object);
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }
            });
        }

    }

    /**
     * Forwards the permission results to callPhoneHelper after the base class has handled them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        callPhoneHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.txt_cancel:
                // Both dialogs are shown through the support fragment manager. Their requests run
                // only from the confirm or submit callbacks set up in initViews.
                cancelDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.txt_comment:
                commentDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.txt_pay:

                // Nothing to pay before a load has succeeded.
                if (orderEntity == null)
                    break;
                Intent intent = new Intent();
                // Opened from an order list with only shopOrderId, the order's chosen quote is paid.
                intent.putExtra("shopQuoId",shopQuoId != null ? shopQuoId : orderEntity.getShopQuoId());
                // This may be null when the page was opened with a quote id; it is passed on as
                // is.
                intent.putExtra("shopOrderId", shopOrderId);
                // HomePopPayActivity reads totalFee with getDoubleExtra, so it must be put as a
                // double; any other type makes it fall back to 0.
                intent.putExtra("totalFee", orderEntity.getTotalFee());
                intent.putExtra("mold", 2);

                intent.setClass(this,HomePopPayActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_call:
                // orderEntity is only set after a successful load; before it there is no number.
                if (orderEntity != null)
                    callPhoneHelper.callPhone(orderEntity.getShopMob());
                break;
            default:
                break;
        }
    }
}
