/*
 * Order rating dialog on the pop_order_comment layout that combines a RatingBar, a three-option
 * RadioGroup and an optional text input. Picking an option sets commentType from EvaluationLevel
 * and snaps the bar to 5, 3 or 0 stars. Submit passes the bar's current rating, that type and the
 * trimmed text to the SubmitListener, then dismisses. The text input is shown only when
 * setShowContent(true) was stored in the arguments, and onStart stretches the window to the
 * display width.
 */
package com.obdator.lexiu.ui.dialog;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.obdator.lexiu.R;

/**
 * 订单评价pop
 */

public class RatingDialog extends BaseDialogFragment {
    public SubmitListener listener;
    private FragmentManager fragmentManager;
    private RatingBar ratingBar;
    /**
     * Starts at the TYPE_1 state, so a submit made without any option change sends that type.
     */
    private int commentType = com.obdator.lexiu.common.EvaluationLevel.TYPE_1.getState();
    private RadioGroup serviceGroup;
    private EditText contentInput;


    /**
     * Stored under isShow; a missing key reads as false, which leaves the input at its layout
     * visibility.
     */
    public RatingDialog setShowContent(boolean isShow) {
        Bundle bundle = ensureArguments();
        bundle.putBoolean("isShow", isShow);
        super.setArguments(bundle);
        return this;
    }

    public RatingDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public RatingDialog setListener(SubmitListener listener) {
        this.listener = listener;
        return this;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.pop_order_comment, null);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
        contentInput = (EditText) rootView.findViewById(R.id.et_content);
        Bundle arguments = ensureArguments();
        if (arguments.getBoolean("isShow")) {
            contentInput.setVisibility(View.VISIBLE);
        }
        serviceGroup = (RadioGroup) rootView.findViewById(R.id.rg_service);
        // i is the checked button id, and any other id leaves both type and rating unchanged; for
        // example, choosing rb_2 gives TYPE_2's state and 3 stars.
        serviceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                if (i == R.id.rb_1) {
                    commentType = com.obdator.lexiu.common.EvaluationLevel.TYPE_1.getState();
                    ratingBar.setRating(5);
                } else if (i == R.id.rb_2) {

                    commentType = com.obdator.lexiu.common.EvaluationLevel.TYPE_2.getState();
                    ratingBar.setRating(3);

                } else if (i == R.id.rb_3) {
                    commentType = com.obdator.lexiu.common.EvaluationLevel.TYPE_3.getState();
                    ratingBar.setRating(0);

                }
            }
        });
        bindClick(R.id.txt_submit);
        bindClick(R.id.img_back);
        setCancelable(true);
        // Consumes touches on this layout so they go no further.
        findView(R.id.pop_thumb_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Dismisses on the first touch event this layout receives; returning false leaves normal
        // handling running.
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

        // Full display width in pixels and the current window height, applied after super.onStart
        // so the window exists.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.txt_submit:
                if (listener != null) {
                    // Text is trimmed, so whitespace-only input is sent as an empty string; the
                    // text is read even while the input stays hidden.
                    listener.onSubmit(ratingBar.getRating(), commentType, contentInput.getText().toString().trim());
                }
                // Dismisses whether or not a listener is set.
                dismiss();
                break;
        }

    }

    public static class SubmitListener {
        public void onCancel() {
        }

        public void onSubmit(float result, int commentType, String content) {
        }
    }
}
