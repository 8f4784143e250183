/*
 * Builds and submits a home-service pre-order for the item id passed in the intent. On creation it
 * asks the presenter for the item's name, photo and property list, and inflates one row per
 * property into contentLayout, tagging each row with its PropertyBean. The user picks an address
 * through AddressListActivity, whose reply also triggers a nearby-shop count, and picks a time
 * through a date picker. Publishing needs custAddrId, appointTime and a non-zero shopNum; it then
 * reads the row widgets back into their beans through collectPropertyBeans and sends the order. On
 * success the activity closes itself and opens HomeResponseListActivity with the returned
 * shopOrderId.
 */
package com.obdator.lexiu.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.common.util.StringUtils;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.goods.entity.ShopNumEntity;
import com.obdator.lexiu.goods.ui.activity.ShopMapListActivity;
import com.obdator.lexiu.home.api.HomeRequestPresenter;
import com.obdator.lexiu.home.entity.HomeCreateOrderEntity;
import com.obdator.lexiu.home.entity.HomeMenuPropertyEntity;
import com.obdator.lexiu.home.entity.HomeOrderInfo;
import com.obdator.lexiu.ui.activity.AddressListActivity;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.utils.CollectionUtils;
import com.obdator.lexiu.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomePreOrderActivity extends TitleBackActivity implements View.OnClickListener {

    private TextView publishView;
    private LinearLayout contentLayout;
    private RelativeLayout addressSelectLayout;
    private RelativeLayout timeLayout;
    private TextView timeText, nameText, addressText, phoneText, shopCountText;
    private EditText contentEdit;
    private LinearLayout addressContentLayout;
    private HomeRequestPresenter presenter;
    private ImageView photoImage;
    /**
     * Uses the same pattern as the picker's message format, so the label shows the chosen time to
     * the minute, e.g. 2024-01-05 09:30.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Request code that startActivityForResult sends with the address list and that
     * onActivityResult checks to recognise its reply.
     */
    public static int ADDRESS_REQUEST_CODE = 201;
    int itemId = 0;
    AddressInfo addressInfo = null;
    /**
     * State gathered before publishing. custAddrId, addressInfo and lat/lng come from the address
     * reply, appointTime from the picker and shopNum from the nearby-shop query. shopNum stays 0
     * until that query succeeds, and a 0 blocks publishing.
     */
    String custAddrId;
    Date appointTime;
    int shopNum;
    double lat,lng;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_pre_order);
        // Falls back to 0 when the extra is missing. The value is used both for the property
        // request and for the order's product list.
        itemId = getIntent().getIntExtra("itemId", 0);
        presenter = new HomeRequestPresenter(this);
        initViews();
    }

    private void initViews() {
        publishView = (TextView) findViewById(R.id.txt_publish);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        addressSelectLayout = (RelativeLayout) findViewById(R.id.rl_address_select);
        timeLayout = (RelativeLayout) findViewById(R.id.layout_time);
        timeText = (TextView) findViewById(R.id.txt_time);
        nameText = (TextView) findViewById(R.id.txt_name);
        photoImage = (ImageView) findViewById(R.id.iv_photo);
        addressText = (TextView) findViewById(R.id.txt_address);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        contentEdit = (EditText) findViewById(R.id.et_content);
        addressContentLayout = (LinearLayout) findViewById(R.id.layout_address_content);
        shopCountText = (TextView) findViewById(R.id.txt_shop_count);

        publishView.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        addressSelectLayout.setOnClickListener(this);
        shopCountText.setOnClickListener(this);
        // Property rows are added only when this request succeeds. Until then contentLayout has no
        // rows and collectPropertyBeans returns an empty list. On failure the screen is left
        // without a name, photo or rows.
        presenter.getMenuProperty(itemId, new BasePresenter.ResultCallback<HomeMenuPropertyEntity>() {
            @Override
            public void onSuccess(HomeMenuPropertyEntity data) {
                nameText.setText(data.getName());
                setTitleText(data.getName());
                GlideImageLoader.loadRoundedUrl(photoImage,"https://mobile.app.example/"+data.getPhoto(),HomePreOrderActivity.this);
                if (CollectionUtils.isNotEmpty(data.getPropertyBeans())) {
                    for (HomeMenuPropertyEntity.PropertyBean child : data.getPropertyBeans()) {
                        contentLayout.addView(createPropertyView(child));
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Inflates one property row and sets it up from the bean. An input property shows the
     * EditText. A select property shows a Spinner filled with each option's text in list order, so
     * spinner position i maps to getProperty().get(i). A bean that is neither keeps the layout's
     * default visibility. Input is checked first, so a bean flagged as both shows only the text
     * field. The bean is stored as the row's tag, and collectPropertyBeans finds it there again.
     */
    private View createPropertyView(HomeMenuPropertyEntity.PropertyBean propertyBean) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_home_product_property, null);
        TextView nameText = (TextView) view.findViewById(R.id.txt_name);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_content);
        EditText et = (EditText) view.findViewById(R.id.et_content);
        nameText.setText(propertyBean.getName());
        if(propertyBean.isInPut()) {
            spinner.setVisibility(View.GONE);
            et.setVisibility(View.VISIBLE);
        }else if(propertyBean.isSelect()){
            spinner.setVisibility(View.VISIBLE);
            et.setVisibility(View.GONE);
            List<HomeMenuPropertyEntity.PropertyType> list = propertyBean.getProperty();
            List<CharSequence> optionTexts = new ArrayList<>();
            if(!list.isEmpty())
                for (HomeMenuPropertyEntity.PropertyType property: list) {
                    optionTexts.add(property.getText());
                }
            ArrayAdapter<CharSequence> optionAdapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item,optionTexts );
            optionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(optionAdapter);
        }
        view.setTag(propertyBean);
        return view;
    }

    /**
     * Walks the rows of contentLayout in order and writes each row's current choice back into the
     * bean from its tag. Because these are the tagged objects themselves, the returned list holds
     * the same beans. A select row takes the value of the option at the spinner's selected
     * position. An out-of-range position is skipped and leaves the value unchanged, e.g. -1 with
     * nothing selected, or 3 with only 3 options. An input row takes its trimmed text. Children
     * that are not LinearLayouts, or that carry no tag, are not collected.
     */
    public List<HomeMenuPropertyEntity.PropertyBean> collectPropertyBeans(){
        List<HomeMenuPropertyEntity.PropertyBean> list = new ArrayList<>();
        int count = contentLayout.getChildCount();
        HomeMenuPropertyEntity.PropertyBean itemBean;
        for (int i=0;i<count;i++){
            itemBean = null;
            View view = contentLayout.getChildAt(i);
            if(view != null)
                itemBean = (HomeMenuPropertyEntity.PropertyBean) view.getTag();
            if(view instanceof LinearLayout && itemBean != null){
                Spinner spinner = (Spinner) view.findViewById(R.id.spinner_content);
                EditText et = (EditText) view.findViewById(R.id.et_content);
                if(itemBean.isSelect() && spinner != null){
                    int index = spinner.getSelectedItemPosition();
                    if(itemBean.getProperty() != null){
                        if(itemBean.getProperty().size() > index && index >=0)
                            itemBean.setValue(itemBean.getProperty().get(index).getValue());
                    }
                }
                // Runs after the select branch, so a bean flagged as both select and input ends up
                // with the text value.
                if(itemBean.isInPut() && et != null){
                    itemBean.setValue(et.getText().toString().trim());
                }
                list.add(itemBean);
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ADDRESS_REQUEST_CODE && resultCode == RESULT_OK){
            String address = data.getStringExtra("address");
            addressInfo = (AddressInfo) data.getExtras().getSerializable("info");
            custAddrId = data.getStringExtra("custAddrId");
            lat = data.getDoubleExtra("lat", App.getInstance().getLatitude());
            lng = data.getDoubleExtra("lng", App.getInstance().getLongitude());
            addressContentLayout.setVisibility(View.GONE);
            if(addressInfo != null){
                addressContentLayout.setVisibility(View.VISIBLE);
                addressText.setText(address);
                phoneText.setText(addressInfo.getPhone());
            }
            if(StringUtils.isNotEmpty(custAddrId)){
                shopCountText.setTag(addressInfo);
                presenter.getNearShopNum(custAddrId, new BasePresenter.ResultCallback<ShopNumEntity>() {
                    @Override
                    public void onSuccess(ShopNumEntity data) {
                        // If this request fails, shopNum and the label keep their previous values,
                        // e.g. the count from an earlier address. A count of 0 shows the
                        // no-companies message; any other count shows the number.
                        shopNum = data.getShopNum();
                        if(shopNum == 0)
                            shopCountText.setText("附近暂无家政公司");
                        else
                            shopCountText.setText("附近有"+shopNum+"家家政公司");
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_time:
                DatePickDialog timePick = new DatePickDialog(this);
                //设置上下年分限制
                timePick.setYearLimt(5);
                //设置开始日期
                timePick.setStartDate(new Date());
                //设置标题
                timePick.setTitle("选择时间");
                //设置类型
                timePick.setType(DateType.TYPE_ALL);
                //设置消息体的显示格式，日期格式
                timePick.setMessageFormat("yyyy-MM-dd HH:mm");
                //设置选择回调
                timePick.setOnChangeLisener(null);
                //设置点击确定按钮回调
                timePick.setOnSureLisener(new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        // The Date is kept unformatted for publishing; only the label uses
                        // dateFormat.
                        appointTime = date;
                        timeText.setText(dateFormat.format(date));
                    }
                });
                timePick.show();
                break;
            case R.id.rl_address_select:
                startActivityForResult(new Intent(this, AddressListActivity.class), ADDRESS_REQUEST_CODE);
                break;
            case R.id.txt_publish:
                // The checks run in the order address, time, shop count, and the first one that
                // fails shows a toast and stops. shopNum is also 0 before any count has loaded.
                if(StringUtils.isEmpty(custAddrId)){
                    ToastUtils.showToast("请先填写地址");
                    return;
                }
                else if(appointTime == null){
                    ToastUtils.showToast("请选择预约时间");
                    return;
                }
                if(shopNum == 0){
                    ToastUtils.showToast("抱歉，附近暂无商家");
                    return;
                }
                HomeOrderInfo orderInfo = new HomeOrderInfo();
                orderInfo.setCustAddrId(custAddrId);
                // The start time is sent in whole seconds. getTime() gives milliseconds, so
                // 1700000000123 becomes 1700000000.
                orderInfo.setStartTime(appointTime.getTime()/1000);
                orderInfo.setRemark(contentEdit.getText().toString().trim());
                // Row values are read into the beans at submission time, so later edits before
                // tapping publish are included.
                orderInfo.setProductList(itemId, collectPropertyBeans());
                presenter.createOrder(orderInfo, new BasePresenter.ResultCallback<HomeCreateOrderEntity>() {
                    @Override
                    public void onSuccess(HomeCreateOrderEntity data) {
                        ToastUtils.showToast("发布成功");
                        // finish() does not stop this callback, so the next line still runs and
                        // opens the response list with the returned id.
                        HomePreOrderActivity.this.finish();
                        openActivity(HomeResponseListActivity.class,"shopOrderId",data.getShopOrderId());
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
                break;
            case R.id.txt_shop_count:
                // Does nothing until a non-zero shop count is known. Otherwise it opens the shop
                // map with mold 2 and the AddressInfo that onActivityResult stored as this view's
                // tag.
                if(shopNum == 0)
                    return;
                Intent intent = new Intent();
                intent.putExtra("info", (AddressInfo) v.getTag());
                intent.putExtra("mold",2);
                intent.setClass(HomePreOrderActivity.this, ShopMapListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
