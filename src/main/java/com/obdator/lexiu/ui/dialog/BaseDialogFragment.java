/*
 * Shared base for the app's dialog fragments. It keeps the Context from onAttach, builds a Dialog
 * themed with base_dialog, and keeps setup values in the arguments Bundle through ensureArguments.
 * Subclasses inflate rootView in onCreateView before they use findView and bindClick, which send
 * clicks to their onClick override.
 */
package com.obdator.lexiu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.obdator.lexiu.R;

public class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    public Callback callback;
    protected Context context;
    protected View rootView;

    public static class Callback {
        public void onConfirm() {}

        public void onCancel() {}

        public void onShow() {}
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super so that onCreateDialog, which the fragment calls later, can build
        // its Dialog with it.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(context, R.style.base_dialog);
    }

    /**
     * A new Bundle is not attached to the fragment; callers must pass it to setArguments.
     */
    protected Bundle ensureArguments() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle : new Bundle();
    }

    public BaseDialogFragment setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    protected View findView(@IdRes int viewId) {
        return rootView.findViewById(viewId);
    }



    protected void bindClick(@IdRes int viewId) {
        rootView.findViewById(viewId).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
    }

    public void showDialog(FragmentManager fm) {
        if (fm == null) return;
        // onShow fires before show is requested, so it runs while the dialog is not yet visible;
        // the tag is the simple class name.
        if (callback != null) callback.onShow();
        super.show(fm, getClass().getSimpleName());
    }

    public void showFromActivity(ContextThemeWrapper context) {
        if (context == null) return;
        // Any context that is not a FragmentActivity is ignored without error.
        if (context instanceof FragmentActivity) {
            showDialog(((FragmentActivity) context).getSupportFragmentManager());
        }
    }
}
