/*
 * Form for creating or editing an address. If the launching Intent carries an AddressInfo under
 * "info", onCreate switches the title and fillForm copies it into the fields, coordinates
 * included. Tapping the address row opens AddressSearchActivity for a result, and onActivityResult
 * takes the chosen text and lat/lng from it. Submit trims the inputs and lets the presenter check
 * the phone. It then requires an address and a name, and calls updateAddress for an edited record
 * or saveAddress for a new one.
 */
package com.obdator.lexiu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.ui.presenter.AddressPresenter;
import com.obdator.lexiu.utils.ToastUtils;

public class AddressAddActivity extends TitleBackActivity implements View.OnClickListener {

    private LinearLayout addressLayout;
    private TextView addressText;
    private EditText phoneInput;
    private CheckBox defaultSwitch;
    private EditText subAddressInput;
    private EditText nameInput;
    private TextView submitButton;
    private AddressPresenter presenter;
    /**
     * Null means the form creates a new address; non-null makes submit call updateAddress with
     * this record's id.
     */
    private AddressInfo editingAddress; // 编辑传入的地址
    /**
     * The edited address's coordinates, then those of the place picked in the search. They stay
     * 0.0 for a new address until a place is picked.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        // The presenter is only used when submit is tapped, but it is created here, before any
        // click can arrive.
        presenter = new AddressPresenter(this);
        initViews();
        setTitleText("新增地址");
        if (getIntent().getSerializableExtra("info") != null) {
            setTitleText("修改地址");
            editingAddress = (AddressInfo) getIntent().getSerializableExtra("info");
            fillForm(editingAddress);
        }
    }

    /**
     * The null guard leaves the form blank, with zero coordinates, when no address is given.
     */
    private void fillForm(AddressInfo address) {
        if (address == null) {
            return;
        }
        addressText.setText(address.getAddress());
        phoneInput.setText(address.getPhone());
        nameInput.setText(address.getName());
        defaultSwitch.setChecked(address.isDefault());
        subAddressInput.setText(address.getDoorNum());
        latitude = address.getLat();
        longitude = address.getLng();
    }

    public void initViews() {
        addressLayout = (LinearLayout) findViewById(R.id.ll_select_address);
        addressText = (TextView) findViewById(R.id.txt_address);
        phoneInput = (EditText) findViewById(R.id.txt_phone);
        subAddressInput = (EditText) findViewById(R.id.txt_sub_address);
        nameInput = (EditText) findViewById(R.id.txt_name);
        defaultSwitch = (CheckBox) findViewById(R.id.switch_default);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        addressLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Request code that onActivityResult matches to recognise the answer from the address search.
     */
    int selectAddressRequest = 100;

    @Override
    public void onClick(View v) {
        // The base class handler runs first, for any views it handles itself.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_select_address:
                Intent intent = new Intent(this, AddressSearchActivity.class);
                startActivityForResult(intent, selectAddressRequest);
                break;
            case R.id.btn_submit:
                String address = addressText.getText().toString().trim();
                String subAddress = subAddressInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                String name = nameInput.getText().toString().trim();
                // Checks run in the order phone, address, name. The first failure ends the click
                // and no request is sent.
                if (!presenter.isValidPhone(phone)) {
                    return;
                }
                // The text was trimmed above, so an address of only spaces also counts as empty.
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.showToast("地址为空");
                    return ;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("姓名为空");
                    return ;
                }
                if (editingAddress != null) {
                    // An update sends the coordinates of the place picked on this screen, or the
                    // stored ones when none was picked.
                    presenter.updateAddress(editingAddress.getCustAddrId(), latitude,
                            longitude, address, subAddress, phone, name, defaultSwitch.isChecked());
                } else {
                    presenter.saveAddress(latitude, longitude, address, subAddress, phone, name, defaultSwitch.isChecked());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result replaces the fields, so a cancelled search keeps the previous address
        // and coordinates.
        if (requestCode == selectAddressRequest && resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra("address");
            // A missing lat or lng extra falls back to 0.0.
            latitude = data.getDoubleExtra("lat", 0.0);
            longitude = data.getDoubleExtra("lng", 0.0);
            addressText.setText(address);
            // Clearing the compound drawables removes the row's icons once a chosen address is
            // shown.
            addressText.setCompoundDrawables(null, null, null, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
