/*
 * Reuses the layout, inputs and validation of LoginActivity. Only the title and the action behind
 * submit change.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obdator.lexiu.R;

/**
 * Binds a phone to the WeChat account of the extras accessToken and openId: the phone login
 * screen, whose submit binds instead of logging in.
 */
public class BindPhoneActivity extends LoginActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.bind_phone_title));
    }

    @Override
    protected void submit(String phone, String code) {
        // This runs only after LoginActivity has validated the phone and code. If an extra is
        // absent, null is passed on.
        presenter.bindPhone(phone, code, getIntent().getStringExtra("openId"), getIntent().getStringExtra("accessToken"));
    }
}
