/*
 * Dialog with a title, content, a confirm button and an optional icon, built on the base_dialog
 * layout. The setters write into the arguments Bundle under fixed keys, and onCreateView reads
 * them back into the views. A background or cancel tap and a confirm tap both dismiss first, then
 * run the matching subclass hook and Callback method. The subclasses that preset texts in their
 * constructors use this behaviour unchanged.
 */
package com.obdator.lexiu.ui.dialog;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.lexiu.R;

public class ConfirmDialog extends BaseDialogFragment {

    private final String titleKey = "TITLE";
    private final String contentKey = "CONTENT";
    private final String buttonKey = "BUTTON";
    private final String iconKey = "ICON";

    /**
     * Always writes the default confirm label, overwriting any label set earlier.
     */
    public ConfirmDialog setTitleAndContent(@NonNull String title, @NonNull String content) {
        return setTexts(title, content, "确定");
    }

    public ConfirmDialog setTexts(@NonNull String title, @NonNull String content, @NonNull String button) {
        Bundle bundle = ensureArguments();
        bundle.putString(titleKey, title);
        bundle.putString(contentKey, content);
        bundle.putString(buttonKey, button);
        super.setArguments(bundle);
        return this;
    }

    /**
     * The icon is stored apart from the texts, so setIcon and setTexts can be called in either
     * order.
     */
    public ConfirmDialog setIcon(@DrawableRes int ico) {
        Bundle bundle = ensureArguments();
        bundle.putInt(iconKey, ico);
        super.setArguments(bundle);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.base_dialog, null);
        bindClick(R.id.base_dialog_layout);

        Bundle arguments = getArguments();
        // With no arguments only the background gets a listener; the cancel and confirm buttons
        // get none here.
        if (arguments != null) {
            bindClick(R.id.dialog_cancel);
            bindClick(R.id.dialog_confirm_btn);
            ((TextView) findView(R.id.dialog_title)).setText(arguments.getString(titleKey, ""));
            ((TextView) findView(R.id.dialog_content)).setText(arguments.getString(contentKey, ""));
            ((TextView) findView(R.id.dialog_confirm_btn)).setText(arguments.getString(buttonKey, ""));
            // -1 marks a missing icon; only positive resource ids are applied, so 0 also leaves
            // the layout's icon.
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
            case R.id.dialog_cancel:
                dismiss();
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


    public void onConfirm() {

    }

    public void onCancel() {

    }
}
