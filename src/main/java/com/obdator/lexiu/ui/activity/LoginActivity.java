/*
 * Both buttons lead into onClick, which reads the trimmed phone once and has LoginPresenter
 * validate it. It then either requests an SMS code or calls submit. submit is the hook subclasses
 * override: BindPhoneActivity swaps login for bindPhone and keeps the same checks.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.ui.presenter.LoginPresenter;

/**
 * Phone login: the phone number, the SMS code sent to it ("send code"), then submit.
 */
public class LoginActivity extends TitleBackActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * This is protected so that a subclass's submit can call other presenter methods.
     */
    protected LoginPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitleText(getString(R.string.login_phone_title));
        presenter = new LoginPresenter(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.txt_send_code).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the switch below.
        super.onClick(v);
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.txt_send_code:
                if (presenter.isValidPhone(phone)) {
                    presenter.sendSmsCode(phone);
                }
                break;
            case R.id.btn_submit:
                String code = codeEdit.getText().toString().trim();
                // Both checks run in the presenter. Invalid input means submit is never called.
                if (presenter.isValidPhone(phone) && presenter.isValidVerifyCode(code)) {
                    submit(phone, code);
                }
                break;
        }
    }

    protected void submit(String phone, String code) {
        presenter.login(phone, code);
    }
}
