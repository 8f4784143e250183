/*
 * Shows the items in the shared ShoppingCart for review, collects a delivery address, an arrival
 * time and photos with a remark, then submits them as one shop order. onCreate builds the
 * presenter and views, then loadCart fills the list straight from the cart, and pull-to-refresh
 * repeats that with no network call. The address comes back from AddressListActivity through
 * onActivityResult and is held in the address field, which the publish click checks before it
 * builds a ShopOrderInfo. Permission and activity results are passed on to the photo view's helper
 * so that its own flow can finish.
 */
package com.obdator.lexiu.goods.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.util.StatusBarUtil;
import com.obdator.lexiu.common.widget.FixedLinearLayoutManager;
import com.obdator.lexiu.common.widget.MultiStateView;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.goods.adapter.SelectedProductAdapter;
import com.obdator.lexiu.goods.entity.ShopOrderCreateEntity;
import com.obdator.lexiu.goods.entity.ShoppingCart;
import com.obdator.lexiu.goods.entity.bean.ShopOrderInfo;
import com.obdator.lexiu.goods.ui.order.ShopOrderPresenter;
import com.obdator.lexiu.goods.widget.ShopProductConfirmAddressView;
import com.obdator.lexiu.goods.widget.ShopProductConfirmPhotoView;
import com.obdator.lexiu.ui.activity.AddressListActivity;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

/**
 * 送货上门：完善订单信息
 */
public class ShopProductConfirmActvity extends TitleBackActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private SelectedProductAdapter adapter;
    private MultiStateView multiStateView;
    private PtrClassicFrameLayout refreshLayout;
    private TextView publishButton;


    private LinearLayout addressContentLayout;
    private ShopProductConfirmAddressView addressView;
    private ShopProductConfirmPhotoView photoView;

    private ShopOrderPresenter orderPresenter;

    /**
     * Stays null until a result with REQUEST_CODE_ADDRESS and RESULT_OK arrives, and the publish
     * click refuses to send while it is null.
     */
    AddressInfo address = null;
    /**
     * The same code is used to launch AddressListActivity and to match its result in
     * onActivityResult.
     */
    public static int REQUEST_CODE_ADDRESS = 102;



    @Override
    protected void onCreate(@Nullable Bundle icicle) {
        super.onCreate(icicle);
        setStatusBarEnabled(false);
        StatusBarUtil.apply(this);
        setContentView(R.layout.activty_shop_product_confirm);

        orderPresenter = new ShopOrderPresenter(this);

        setTitleText("确认订单");
        initViews();
        // Must run after initViews, because loadCart uses the adapter and multiStateView that
        // initViews assigns.
        loadCart();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        multiStateView = findViewById(R.id.multi_state_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        publishButton = findViewById(R.id.btn_publish);

        addressContentLayout = findViewById(R.id.layout_address_content);
        addressView = findViewById(R.id.shopProductAddressView);
        photoView = findViewById(R.id.shopProductOrderPhotoView);


        adapter = new SelectedProductAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new FixedLinearLayoutManager(App.getInstance()));

        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Sets state 1 before reloading, and loadCart sets state 0 again once the cart
                // items are in place.
                multiStateView.setViewState(1);
                loadCart();
            }
        });
        publishButton.setOnClickListener(this);
        addressContentLayout.setOnClickListener(this);

        // In onCreate this state is replaced at once by the state 0 that loadCart sets.
        multiStateView.setViewState(1);
    }


    /**
     * Copies the cart's current list into the adapter synchronously, so a refresh shows any change
     * made to the singleton cart since the last load.
     */
    public void loadCart() {
        adapter.replaceItems(ShoppingCart.getInstance().getShoppingList());
        multiStateView.setViewState(0);
        // refreshComplete ends the pull indicator after a refresh; on the first load from onCreate
        // no pull is in progress.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The photo view may have no helper yet, so results are passed on only when one exists.
        if (photoView.getHelper() != null) {
            photoView.getHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on for every request code, before the address check runs.
        if (photoView.getHelper() != null) {
            photoView.getHelper().onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
            // A serializable "info" extra is preferred; without it an AddressInfo is built from
            // the separate address, custAddrId, lat and lng extras.
            address = (AddressInfo) data.getExtras().getSerializable("info");
            if(address == null){
                address = new AddressInfo();
                address.setAddress(data.getStringExtra("address"));
                address.setCustAddrId(data.getStringExtra("custAddrId"));
                // When no lat or lng extra is present, the app's current latitude and longitude
                // are used.
                double lat = data.getDoubleExtra("lat",App.getInstance().getLatitude());
                double lng = data.getDoubleExtra("lng",App.getInstance().getLongitude());
                address.setLat(lat);
                address.setLng(lng);
            }
            addressView.setupAddress(address);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_publish://发送
                // The checks run in order (address, arrival time, shop count), and the first one
                // that fails shows a toast and returns without sending anything.
                if(address == null){
                    ToastUtils.showToast("请先填写地址");
                    return;
                }
                // A value of 0 is taken as no delivery time chosen, which is what the toast below
                // reports.
                int leftTime = addressView.getArriveTime();
                if(leftTime == 0){
                    ToastUtils.showToast("请选择送货时间");
                    return;
                }
                // With a shop count of 0, or a negative one, from the address view the order is
                // not sent.
                if(addressView.getShopNum() <= 0){
                    ToastUtils.showToast("抱歉，暂无商家");
                    return;
                }

                ShopOrderInfo orderInfo = new ShopOrderInfo();
                orderInfo.setCustAddrId(address.getCustAddrId());
                orderInfo.setLeftTime(leftTime);
                orderInfo.setOrderImgs(photoView.getPhotoUrls());
                orderInfo.setRemark(photoView.getContent());
                // The product list is read from the cart at click time, so it is the same list
                // that clearAll empties after a successful order.
                orderInfo.setProductList(ShoppingCart.getInstance().getShoppingList());
                orderPresenter.createOrder(orderInfo,new BasePresenter.ResultCallback<ShopOrderCreateEntity>(){
                    @Override
                    public void onFailure(String message) {

                    }

                    @Override
                    public void onSuccess(ShopOrderCreateEntity shopOrderCreateEntity) {
                        // The cart is cleared only after the server accepts the order, so a failed
                        // create keeps the items for another try. This screen closes under the
                        // response list.
                        ToastUtils.showToast("发布成功");
                        ShoppingCart.getInstance().clearAll();
                        // Passes the new order id as the "shopOrderId" extra, which
                        // ShopResponseListActivity reads in onCreate.
                        openActivity(ShopResponseListActivity.class,"shopOrderId",shopOrderCreateEntity.getShopOrderId());
                        finish();
                    }
                });
                break;
            case R.id.layout_address_content:
                // Opens the address picker, and its answer returns through onActivityResult under
                // REQUEST_CODE_ADDRESS.
                Intent intent = new Intent(this, AddressListActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                break;
        }
    }

}
