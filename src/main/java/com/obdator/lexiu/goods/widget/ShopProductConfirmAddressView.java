/*
 * Shows the delivery contact and address on an order confirmation screen, loads how many shops are
 * near that address, and lets the user pick a delivery time. The host calls setupAddress, which
 * fills the texts and starts an asynchronous count load whose callback updates the near-shop
 * button and tags it with the address. onClick reads that tag and the stored count to open the
 * shop map screen, or opens the time dialog. getShopNum, getAddressInfo and getArriveTime return
 * what these steps stored. The context must be a BaseActivity, or the constructor's cast throws
 * ClassCastException.
 */
package com.obdator.lexiu.goods.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.common.util.NameUtils;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.goods.entity.ShopNumEntity;
import com.obdator.lexiu.goods.ui.order.ShopCategoryModel;
import com.obdator.lexiu.goods.ui.activity.ShopMapListActivity;
import com.obdator.lexiu.ui.presenter.BasePresenter;

public class ShopProductConfirmAddressView extends FrameLayout implements View.OnClickListener{

    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView doorView;
    private Button nearShopButton;
    private TextView chooseAddressView;
    private LinearLayout contentLayout;
    private AddressInfo addressInfo;
    /**
     * Count from the latest load: zero before any load, after a failure, or when none are near. A
     * zero makes the near-shop tap return early.
     */
    private int shopNum;
    private ShopCategoryModel shopNumLoader;
    private TextView arriveTimeView;

    /**
     * Stays 30 until the user picks another option in the time dialog.
     */
    int arriveTime = 30;

    private ArriveTimeDialog arriveTimeDialog;

    public ShopProductConfirmAddressView(Context context) {
        this(context, null);
    }

    public ShopProductConfirmAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View container = LayoutInflater.from(context).inflate(R.layout.include_shop_product_confirm_address, this);
        initViews(container);
        // The loader needs the hosting activity, so this view cannot be built in a context that is
        // not a BaseActivity.
        shopNumLoader = new ShopCategoryModel((BaseActivity) getContext());
    }

    private void initViews(View container){
        nameView = (TextView) container.findViewById(R.id.tv_name);
        phoneView = (TextView) container.findViewById(R.id.tv_phone);
        addressView = (TextView) container.findViewById(R.id.tv_address);
        doorView = (TextView) container.findViewById(R.id.tv_address_door);
        nearShopButton = (Button) container.findViewById(R.id.btn_near);
        contentLayout = (LinearLayout) container.findViewById(R.id.layout_address_content);
        arriveTimeView = (TextView) container.findViewById(R.id.tv_arrivetime);
        chooseAddressView = (TextView) container.findViewById(R.id.tv_chooseaddr);

        arriveTimeDialog = new ArriveTimeDialog();
        // Each option writes the minutes into the label, records a fixed value in arriveTime and
        // closes the dialog. Cancel only closes it and keeps the earlier choice.
        arriveTimeDialog.setCallback(new ArriveTimeDialog.ArriveTimeListener() {
            @Override
            public void onThirtySelected(int mins) {
                super.onThirtySelected(mins);
                arriveTimeView.setText(mins + "分钟");
                arriveTime = 30;
                arriveTimeDialog.dismiss();
            }

            @Override
            public void onFortyFiveSelected(int mins) {
                super.onFortyFiveSelected(mins);
                arriveTime = 45;
                arriveTimeView.setText(mins + "分钟");
                arriveTimeDialog.dismiss();
            }

            @Override
            public void onSixtySelected(int mins) {
                super.onSixtySelected(mins);
                arriveTimeView.setText(mins + "分钟");
                arriveTime = 60;
                arriveTimeDialog.dismiss();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                arriveTimeDialog.dismiss();
            }
        });

        // The time row and the near-shop button both go to onClick, which picks the action by view
        // id.
        container.findViewById(R.id.layout_arrive).setOnClickListener(this);
        nearShopButton.setOnClickListener(this);
    }

    public void setupAddress(AddressInfo info) {
        this.addressInfo = info;
        // A null address is still stored, so getAddressInfo returns null, but the texts and button
        // keep what they last showed.
        if (info == null) return;

        nameView.setText(info.getName());
        phoneView.setText(NameUtils.maskPhone(info.getPhone()));
        // Street address and door number are joined with no separator between them.
        addressView.setText(info.getAddress() + info.getDoorNum());
        chooseAddressView.setText("");
        nearShopButton.setVisibility(VISIBLE);

        // Held in a final local so the callback tags the button with this address, not one set
        // later.
        final AddressInfo address = info;
        shopNumLoader.loadNearShopNum(address.getCustAddrId(), new BasePresenter.ResultCallback<ShopNumEntity>() {
            @Override
            public void onSuccess(ShopNumEntity response) {
                // A failed load drops the previous count, so a tap does nothing. For example, 3
                // shops gives "附近有3家商店".
                shopNum = response.getShopNum();
                if(shopNum == 0){
                    nearShopButton.setText("附近暂无商店");
                }else {
                    nearShopButton.setText("附近有" + shopNum + "家商店");
                }
                // The tag is set only on success, and onClick sends it to the map screen.
                nearShopButton.setTag(address);
            }

            @Override
            public void onFailure(String msg) {
                shopNum = 0;
                nearShopButton.setText("附近商店");
            }
        });
    }

    public int getShopNum(){
        return shopNum;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public int getArriveTime(){
        return arriveTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_near:
                // Guards the case where no successful load has returned a nonzero count.
                if(shopNum == 0) return;
                Intent i = new Intent();
                i.putExtra("info", (AddressInfo)v.getTag());
                i.putExtra("mold", 1);
                i.setClass(getContext(), ShopMapListActivity.class);
                getContext().startActivity(i);
                break;

            case R.id.layout_arrive:
                // The dialog needs a support fragment manager, so in any other context the tap
                // does nothing.
                if (getContext() instanceof AppCompatActivity) {
                    AppCompatActivity activity = (AppCompatActivity) getContext();
                    arriveTimeDialog.showDialog(activity.getSupportFragmentManager());
                }
                break;
        }
    }
}
