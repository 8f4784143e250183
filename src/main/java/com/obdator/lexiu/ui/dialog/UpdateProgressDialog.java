/*
 * Update dialog on the dialog_update_progress layout with a title, content, an action button and a
 * progress bar whose max is 100. The constructor seeds default texts into the arguments, so
 * onCreateView always binds the views and caches the buttons and the bar. The caller drives the
 * dialog through setProgress and setActionsEnabled, and the enabled flag decides whether
 * background and cancel taps close it. A confirm tap runs the hooks without dismissing and, when a
 * callback is set, disables the button.
 */
package com.obdator.lexiu.ui.dialog;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdator.lexiu.R;

public class UpdateProgressDialog extends BaseDialogFragment {

    private final String titleKey = "TITLE";
    private final String contentKey = "CONTENT";
    private final String buttonKey = "BUTTON";
    private final String iconKey = "ICON";
    private TextView confirmButton;
    private ImageButton cancelButton;
    private ProgressBar progressBar;
    private boolean enabled = true;
    private LinearLayout contentLayout;

    public UpdateProgressDialog() {
        // The default label here differs from setTitleAndContent, which replaces it with the
        // shared confirm label.
        setTexts("新版本更新", "", "更新");
    }

    public UpdateProgressDialog setTitleAndContent(@NonNull String title, @NonNull String content) {
        return setTexts(title, content, "确定");
    }

    public UpdateProgressDialog setTexts(@NonNull String title, @NonNull String content, @NonNull String button) {
        Bundle bundle = ensureArguments();
        bundle.putString(titleKey, title);
        bundle.putString(contentKey, content);
        bundle.putString(buttonKey, button);
        super.setArguments(bundle);
        return this;
    }

    public UpdateProgressDialog setIcon(@DrawableRes int ico) {
        Bundle bundle = ensureArguments();
        bundle.putInt(iconKey, ico);
        super.setArguments(bundle);
        return this;
    }

    /**
     * Takes a value on the max-100 scale set in onCreateView; for example, 512 of 2048 bytes is
     * 25, and ProgressBar clamps out-of-range values. progressBar is assigned in onCreateView, so
     * this must not be called before the view is created.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Before onCreateView only the flag is kept, and onCreateView later forces the confirm button
     * back to enabled.
     */
    public void setActionsEnabled(boolean isEnabled) {
        if (confirmButton != null) {
            confirmButton.setEnabled(isEnabled);
        }
        this.enabled = isEnabled;
        if (cancelButton != null) {
            cancelButton.setVisibility(isEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_update_progress, null);
        bindClick(R.id.base_dialog_layout);
        Bundle arguments = getArguments();
        if (arguments != null) {
            bindClick(R.id.dialog_cancel);
            bindClick(R.id.dialog_confirm_btn);
            ((TextView) findView(R.id.dialog_title)).setText(arguments.getString(titleKey, ""));
            ((TextView) findView(R.id.dialog_content)).setText(arguments.getString(contentKey, ""));
            contentLayout = (LinearLayout) findView(R.id.base_dialog_layout);
            cancelButton = (ImageButton) findView(R.id.dialog_cancel);
            progressBar = (ProgressBar) findView(R.id.progress_line);
            progressBar.setMax(100);
            confirmButton = (TextView) findView(R.id.dialog_confirm_btn);
            confirmButton.setText(arguments.getString(buttonKey, ""));
            confirmButton.setEnabled(true);
            int ico = arguments.getInt(iconKey, -1);
            if (ico > 0) {
                ((ImageView) findView(R.id.dialog_icon)).setImageResource(ico);
            }
        }


        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_dialog_layout:
                // Dropped while disabled, so neither dismiss nor any cancel hook runs.
                if (!enabled) return;
                // 可用时点击背景按取消处理
            case R.id.dialog_cancel:
                // Callback.onCancel runs before the subclass onCancel hook; only the dismiss
                // depends on the flag.
                if (enabled) {
                    dismiss();
                }
                if (callback != null) callback.onCancel();
                onCancel();
                break;
            case R.id.dialog_confirm_btn:
                onConfirm();
                if (callback != null) {
                    callback.onConfirm();
                    // Disabled only when a callback exists; setActionsEnabled(true) enables it
                    // again.
                    confirmButton.setEnabled(false);
                }
                break;
        }
    }


    public void onConfirm() {

    }

    public void onCancel() {

    }
}
