/*
 * Two-button message dialog on the base_home_dialog layout. The title, content and confirm label
 * go into the arguments Bundle, and onCreateView shows them next to a fixed cancel label. A tap on
 * the background or the cancel button dismisses and then reports a cancel, while a confirm tap
 * dismisses and then reports a confirm.
 */
package com.obdator.lexiu.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.lexiu.R;

public class MessageDialog extends BaseDialogFragment {

    private final String titleKey = "TITLE";
    private final String contentKey = "CONTENT";
    private final String buttonKey = "BUTTON";
    private final String iconKey = "ICON";

    /**
     * Pairs the given title and content with the default confirm label.
     */
    public MessageDialog setTitleAndContent(@NonNull String title, @NonNull String content) {
        return setTexts(title, content, "确定");
    }

    /**
     * Uses the fixed default title and confirm label, so only the content varies.
     */
    public MessageDialog setContent(@NonNull String content) {
        return setTexts("提示", content, "确定");
    }

    public MessageDialog setTexts(@NonNull String title, @NonNull String content, @NonNull String button) {
        Bundle bundle = ensureArguments();
        bundle.putString(titleKey, title);
        bundle.putString(contentKey, content);
        bundle.putString(buttonKey, button);
        super.setArguments(bundle);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.base_home_dialog, null);
        bindClick(R.id.base_dialog_layout);
        Bundle arguments = getArguments();
        // Without arguments the buttons get no listeners and keep their layout text; only
        // background taps are handled, as cancels.
        if (arguments != null) {
            bindClick(R.id.dialog_cancel_btn);
            bindClick(R.id.dialog_confirm_btn);
            ((TextView) findView(R.id.dialog_title)).setText(arguments.getString(titleKey, ""));
            ((TextView) findView(R.id.dialog_cancel_btn)).setText("取消");
            ((TextView) findView(R.id.dialog_content)).setText(arguments.getString(contentKey, ""));
            ((TextView) findView(R.id.dialog_confirm_btn)).setText(arguments.getString(buttonKey, ""));

        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_dialog_layout:
            case R.id.dialog_cancel_btn:

                dismiss();
                // The Callback is told before the subclass onCancel hook; on confirm the order
                // flips and the hook runs first.
                if (callback != null) callback.onCancel();
                onCancel();
                break;
            case R.id.dialog_confirm_btn:
                dismiss();
                onConfirm();
                if (callback != null) callback.onConfirm();
                break;
        }
    }


    public void onConfirm() {}

    public void onCancel(){

    }
}
