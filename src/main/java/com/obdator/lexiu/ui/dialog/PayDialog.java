/*
 * Payment dialog on the pop_home_order_pay layout, stretched to the full display width in onStart.
 * Its setters chain and return this, and setup stores the worker list as a Serializable argument.
 * A cancel tap notifies the PayListener and then dismisses, while a pay tap only notifies it and
 * leaves the dialog open. Touches on the outer layout dismiss the dialog, and touches on the inner
 * layout are consumed.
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
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.WorkerInfo;

import java.util.ArrayList;

/**
 * 价格计算pop
 */

public class PayDialog extends BaseDialogFragment {
    public PayListener listener;
    private FragmentManager fragmentManager;
    private TextView totalFeeView;
    private TextView payFeeView;
    private TextView cashView;


    /**
     * ArrayList is stored as a Serializable, so its WorkerInfo items must be serializable for the
     * arguments to be saved with the fragment state.
     */
    public PayDialog setup(FragmentManager fragmentManager, ArrayList<WorkerInfo> list) {
        this.fragmentManager = fragmentManager;
        Bundle bundle = ensureArguments();
        bundle.putSerializable("list", list);
        setArguments(bundle);
        return this;
    }

    public PayDialog setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public PayDialog setListener(PayListener listener) {
        this.listener = listener;
        return this;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.pop_home_order_pay, null);
        totalFeeView = (TextView) rootView.findViewById(R.id.txt_total_fee);
        cashView = (TextView) rootView.findViewById(R.id.txt_cash);
        payFeeView = (TextView) rootView.findViewById(R.id.txt_pay_fee);
        ensureArguments().getSerializable("list");
        bindClick(R.id.txt_pay);
        bindClick(R.id.txt_cancel);
        setCancelable(true);
        // Consumes every touch on this layout, so the touch does nothing and goes no further.
        findView(R.id.pop_thumb_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Any touch reaching this listener dismisses, starting with the first down event;
        // returning false lets normal touch handling continue.
        findView(R.id.pop_rl).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        // getDialog is non-null here because DialogFragment builds the Dialog before it calls
        // onCreateView.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.CustomDialog;
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Width becomes the display width in pixels while the height keeps the value already in
        // the window attributes; this runs after super.onStart, so the window exists.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.txt_pay:
                // Without a listener a pay tap does nothing, not even dismiss.
                if (listener == null) {
                    return;
                }
                listener.onPay();

                break;
        }

    }

    public static class PayListener {
        public void onPay() {
        }

        public void onCancel() {
        }
    }
}
