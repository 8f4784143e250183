/*
 * Login entry screen offering WeChat login, phone login and the user agreement. A WeChat tap shows
 * a progress dialog and asks PayManager to start the WeChat request. The outcome arrives later as
 * a WXLoginEvent on the event bus, which this activity joins in onCreate. On success the code is
 * exchanged through LoginPresenter, and the reply leads either to phone binding or to storing the
 * session in App and opening MainActivity.
 */
package com.obdator.lexiu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.sdk.wechat.PayManager;
import com.obdator.lexiu.base.Html5Activity;
import com.obdator.lexiu.base.StatusBarActivity;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.WXLoginEvent;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.LoginEntity;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.ui.presenter.LoginPresenter;
import com.obdator.lexiu.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeixinLoginActivity extends StatusBarActivity implements View.OnClickListener{
    private PayManager loginModel;
    private TextView weixinButton;
    private TextView phoneButton;
    private TextView agreementText;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_weixin);
        // Registering here, before any button can be tapped, lets the WXLoginEvent posted after
        // the WeChat round trip reach onWeixinLogin.
        BusProvider.register(this);
        loginModel = new PayManager();
        loginModel.init(this);
        presenter = new LoginPresenter(this);
        initView();
    }

    private void initView() {
        weixinButton = (TextView) findViewById(R.id.btn_weixin_login);
        weixinButton.setOnClickListener(this);
        phoneButton = (TextView) findViewById(R.id.btn_phone_login);
        agreementText = (TextView) findViewById(R.id.txt_agreement);
        phoneButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    /**
     * Delivered on the main thread, so the toast, dialog and activity calls below run on the UI
     * thread. Flags are checked in order: success, then cancel, then error. An event with none of
     * them set does nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinLogin(WXLoginEvent event){
        if(event.isSuccessed()){
            presenter.wechatLogin(event.getCode(), new BasePresenter.ResultCallback<BaseResponse<LoginEntity>>() {
                @Override
                public void onSuccess(final BaseResponse<LoginEntity> loginEntityBaseResponse) {
                    // The follow-up runs 1000 ms later, and the progress dialog stays visible
                    // until it does.
                    runAfterDelay(1000, new BasePresenter.SimpleCallback() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // An unbound account goes to BindPhoneActivity with accessToken and
                            // openId, and this activity stays in the back stack. A bound account
                            // has its token, phone, nickname and head image stored on App, then
                            // MainActivity opens and this screen finishes.
                            if (!loginEntityBaseResponse.getData().isBindPhone()) { // 没有绑定
                                Intent intent = new Intent();
                                intent.putExtra("accessToken",loginEntityBaseResponse.getData().getAccessToken());
                                intent.putExtra("openId",loginEntityBaseResponse.getData().getOpenId());
                                intent.setClass(WeixinLoginActivity.this,BindPhoneActivity.class);
                                ToastUtils.showToast("请先绑定手机号");
                                startActivity(intent);
                            }else{
                                App.getInstance().setToken(loginEntityBaseResponse.getData().getTokenId());
                                App.getInstance().setPhone(loginEntityBaseResponse.getData().getPhone());
                                App.getInstance().setNickName(loginEntityBaseResponse.getData().getNickName());
                                App.getInstance().setHeadImg(loginEntityBaseResponse.getData().getHeadImg());
                                openActivity(MainActivity.class);
                                finish();
                            }
                        }
                    });
                }


                @Override
                public void onFailure(String e) {
                    hideProgressDialog();
                    ToastUtils.showToast(e);
                }
            });
        }else if(event.isCancel()){
            ToastUtils.showToast("取消微信登录");
            hideProgressDialog();
        }else if(event.isError()){
            ToastUtils.showToast("登录异常");
            hideProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_weixin_login:
                showProgressDialog("正在加载中...");
                // When requestWeixinLogin returns false, the dialog is hidden here instead of
                // waiting for a WXLoginEvent. When it returns true, the dialog stays until
                // onWeixinLogin hides it.
                if(!loginModel.requestWeixinLogin()){
                    hideProgressDialog();
                }
                break;
            case R.id.btn_phone_login:
                openActivity(LoginActivity.class);
                break;
            case R.id.txt_agreement:
                Intent intent = new Intent(this, Html5Activity.class);
                intent.putExtra("url", AppConstants.USER_AGREEMENT_URL);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
        }
    }
}
