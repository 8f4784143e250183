/*
 * Base screen that every activity extends. onCreate and onDestroy keep AppActivityStack up to
 * date. onDestroy also cancels pending delayed runs, closes the progress dialog and leaves the
 * event bus, so nothing reaches a dead screen. The helpers open other screens, show or hide one
 * reused progress dialog, and post delayed work on the main thread.
 */
package com.obdator.lexiu.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.ui.activity.MainActivity;
import com.obdator.lexiu.ui.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen: opening screens, the progress dialog, delayed runs. Each screen is kept in
 * AppActivityStack while it lives, and leaves the event bus when it goes away.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The extra under which openMainPage hands MainActivity the tab to show.
     */
    public static final String EXTRA_TAB_ID = "tabId";

    private Dialog progressDialog;
    /**
     * Created together with the screen on the main thread, so delayed callbacks run there.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityStack.add(this);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runAfterDelay callback, so none runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        // Dismissing here keeps a showing dialog from outliving its window.
        hideProgressDialog();
        // Only screens that registered themselves are unregistered; the check skips the others.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppActivityStack.remove(this);
        super.onDestroy();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void openActivity(Class<?> cls, String key, String value, String key2, int value2) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * Goes back to the main screen, which shows the tab tabId (an R.id of its tab bar). The
     * screens above it are closed.
     */
    public void openMainPage(int tabId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(EXTRA_TAB_ID, tabId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void showProgressDialog(String message) {
        // Built once and reused; only the message text changes between calls.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.base_dialog);
            progressDialog.setContentView(R.layout.dialog_progress);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        ((TextView) progressDialog.findViewById(R.id.txt_progress_message)).setText(message);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismisses only a dialog that is showing, so calling this twice is harmless.
            progressDialog.dismiss();
        }
    }

    /**
     * Runs callback on the main thread after delayMillis, unless the screen is destroyed first.
     */
    public void runAfterDelay(long delayMillis, final BasePresenter.SimpleCallback callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.run();
            }
        }, delayMillis);
    }

    /**
     * Does nothing here; subclasses can override it to handle clicks.
     */
    public void onClick(View v) {
    }
}
