/*
 * Full-screen splash that waits 2000 ms and then opens MainActivity if the user is logged in, or
 * WeixinLoginActivity if not, and finishes itself either way. The delay is posted in onResume and
 * cleared in onPause and onDestroy. The back key is swallowed, so the splash cannot be left early.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity {

    // 欢迎页显示等待时间
    private int splashDelay = 2000;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window feature and flags are set before super.onCreate and setContentView, because
        // Android accepts a window feature request only before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Navigation runs 2000 ms after each resume. onPause removes it if the splash is left
        // before then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (App.getInstance().isLoggedIn()) {
                    setTheme(R.style.LAppTheme); // 显示主界面
                    openActivity(MainActivity.class);
                } else {
                    openActivity(WeixinLoginActivity.class);
                }
                finish();
            }
        }, splashDelay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        // Clears anything still queued and drops the handler, so no navigation can run after
        // destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled, so it doesn't close the activity; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁掉返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
