/*
 * Routes taps to about, feedback, the user agreement page, cache clearing, the update check and
 * logout. The update check asks LocationPresenter for the latest version, which answers through
 * showUpdateDialog or onAlreadyLatest. Confirming the dialog starts UpdateService, whose download
 * progress comes back as DownloadProcessEvent on the event bus and drives the same dialog. Logout
 * goes through LoginPresenter; on success it clears login data and restarts at
 * WeixinLoginActivity.
 */
package com.obdator.lexiu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.AppActivityStack;
import com.obdator.lexiu.base.Html5Activity;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.config.AppConfig;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.DownloadProcessEvent;
import com.obdator.lexiu.service.UpdateService;
import com.obdator.lexiu.ui.dialog.BaseDialogFragment;
import com.obdator.lexiu.ui.dialog.UpdateProgressDialog;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.ui.presenter.LocationPresenter;
import com.obdator.lexiu.ui.presenter.LoginPresenter;
import com.obdator.lexiu.ui.view.SettingView;
import com.obdator.lexiu.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends TitleBackActivity implements View.OnClickListener, SettingView {

    private RelativeLayout aboutUsLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout clearLayout;
    private RelativeLayout serviceLayout;
    private TextView logoutView;

    /**
     * Created once in initViews and reused for both the update prompt and the download progress,
     * so the download events can reach it after the prompt is confirmed.
     */
    private UpdateProgressDialog progressDialog;

    // 退出登录
    private LoginPresenter logoutPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        logoutPresenter = new LoginPresenter(this);
        setTitleText("设置");
        // Registered so that download progress events reach onDownloadProgress.
        BusProvider.register(this);
        initViews();
    }

    private void initViews() {
        aboutUsLayout = (RelativeLayout) findViewById(R.id.layout_aboutus);
        feedbackLayout = (RelativeLayout) findViewById(R.id.layout_feedback);
        updateLayout = (RelativeLayout) findViewById(R.id.layout_udpate);
        clearLayout = (RelativeLayout) findViewById(R.id.layout_clear);
        serviceLayout = (RelativeLayout) findViewById(R.id.layout_service);
        logoutView = (TextView) findViewById(R.id.txt_logout);

        aboutUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);

        progressDialog = new UpdateProgressDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.layout_aboutus:
            openActivity(AboutusActivity.class);
            break;
        case R.id.layout_feedback:
            openActivity(FeedBackActivity.class);
            break;
        case R.id.layout_udpate:
            // 检查更新
            new LocationPresenter(this).checkVersion(this);
            break;
        case R.id.layout_clear:
            // The success toast is shown without checking any result from clearCache.
            App.getInstance().clearCache();
            ToastUtils.showToast("清除成功");
            break;
        case R.id.layout_service:
            // 跳转到用户协议界面
            Intent intent = new Intent(SettingActivity.this, Html5Activity.class);
            intent.putExtra("url", AppConstants.USER_AGREEMENT_URL);
            intent.putExtra("title", "用户协议");
            startActivity(intent);
            break;
        case R.id.txt_logout:
            // 退出登录
            logoutPresenter.logout(new BasePresenter.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // Order matters: login data is cleared and the activities in AppActivityStack
                    // are finished before the login screen opens, so Back does not return to a
                    // logged-in screen.
                    App.getInstance().clearLoginInfo();
                    AppActivityStack.finishAll();
                    openActivity(WeixinLoginActivity.class);
                    finish();
                }

                @Override
                public void onFailure(String errmsg) {
                    // On failure nothing is cleared, and the user stays logged in on this screen.
                    ToastUtils.showToast("退出失败 " + errmsg);
                }
            });
            break;
        }
    }

    /**
     * 下载apk进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgress(DownloadProcessEvent event) {
        // The dialog is created in initViews, so this check only matters for an event that arrives
        // before then.
        if (progressDialog != null) {
            // State 0 updates the progress and state 1 dismisses the dialog; a failed download
            // dismisses it and tells the user. Any other state is ignored.
            if (event.getState() == DownloadProcessEvent.PROCESS) {
                progressDialog.setProgress(event.getProcess());
            } else if (event.getState() == DownloadProcessEvent.FINISHED) {
                progressDialog.dismiss();
            } else if (event.getState() == DownloadProcessEvent.FAILED) {
                progressDialog.dismiss();
                ToastUtils.showToast("下载失败");
            }
        }
    }

    @Override
    public void showUpdateDialog(String url, boolean force) {
        // A forced update disables the dialog's actions and blocks dismissal, so the prompt can't
        // be skipped; otherwise both are allowed.
        progressDialog.setActionsEnabled(!force);
        progressDialog.setCancelable(!force);
        progressDialog.setCallback(new BaseDialogFragment.Callback() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                // The download URL from the version check and a local APK path from AppConfig go
                // to the service; progress then arrives through onDownloadProgress.
                UpdateService.start(SettingActivity.this, url, AppConfig.getApkPath("1.7"));
            }
        });
        progressDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onAlreadyLatest() {
        ToastUtils.showToast("已经是最新版本了");
    }
}
