/*
 * Photo-source picker dialog on the pop_upload_head layout, with camera, album and close actions
 * each reported to a PhotoPickListener; a null listener is skipped. Touches on the outer layout
 * dismiss without any listener call, so onClose is not reported in that case. The inner layout
 * swallows its touches, and onStart widens the window to the display width.
 */
package com.obdator.lexiu.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;

/**
 * 上传头像pop
 */

public class UploadHeadDialog extends BaseDialogFragment {
    /**
     * Public and optional; every use is null-checked.
     */
    public PhotoPickListener listener;
    private FragmentManager fragmentManager;


    public UploadHeadDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public UploadHeadDialog setListener(PhotoPickListener listener) {
        this.listener = listener;
        return this;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.pop_upload_head, null);

        // The two picks leave dismissing to the listener; close dismisses the dialog itself.
        bindClick(R.id.pop_select_from_camera);
        bindClick(R.id.pop_select_from_album);
        bindClick(R.id.pop_close);
        // A back press may cancel the dialog, and that path does not call onClose.
        setCancelable(true);
        // Consumes touches here so they are not passed on.
        findView(R.id.pop_thumb_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The first touch event reaching this layout dismisses; returning false lets standard
        // handling go on.
        findView(R.id.pop_rl).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        getDialog().getWindow().getAttributes().windowAnimations = R.style.CustomDialog;
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Display width in pixels with the current window height, applied after super.onStart so
        // the window exists.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pop_select_from_album:
                if (listener != null) {
                    listener.onPickAlbum();
                }
                break;
            case R.id.pop_select_from_camera:
                if (listener != null) {
                    listener.onPickCamera();
                }
                break;
            // Close dismisses the dialog, then notifies the listener.
            case R.id.pop_close:
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                break;

        }

    }

    public static class PhotoPickListener {
        public void onPickCamera() {
        }

        public void onPickAlbum() {
        }

        public void onClose() {
        }
    }
}
