/*
 * Binds four views on the inflated layout and sends each click to the callback when it is an
 * ArriveTimeListener.
 */
package com.obdator.lexiu.goods.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.ui.dialog.BaseDialogFragment;

/**
 * Asks the delivery time: 30, 45 or 60 minutes. The choice goes to the ArriveTimeListener set
 * as callback, which dismisses the dialog.
 */
public class ArriveTimeDialog extends BaseDialogFragment {

    /**
     * The methods default to empty bodies, so a listener overrides only the choices it handles; an
     * unhandled choice does nothing and leaves the dialog open.
     */
    public static class ArriveTimeListener extends Callback {
        public void onThirtySelected(int mins) {}

        public void onFortyFiveSelected(int mins) {}

        public void onSixtySelected(int mins) {}
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_arrive_time, null);
        bindClick(R.id.txt_arrive_30);
        bindClick(R.id.txt_arrive_45);
        bindClick(R.id.txt_arrive_60);
        bindClick(R.id.txt_arrive_cancel);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Without an ArriveTimeListener no choice can be delivered, so any click just dismisses
        // the dialog.
        if (!(callback instanceof ArriveTimeListener)) {
            dismiss();
            return;
        }
        ArriveTimeListener listener = (ArriveTimeListener) callback;
        switch (v.getId()) {
            case R.id.txt_arrive_30:
                // Each branch passes the fixed minutes of its view, so a listener can share one
                // handler for all three.
                listener.onThirtySelected(30);
                break;
            case R.id.txt_arrive_45:
                listener.onFortyFiveSelected(45);
                break;
            case R.id.txt_arrive_60:
                listener.onSixtySelected(60);
                break;
            // The cancel view, and any other bound view, lands here.
            default:
                listener.onCancel();
                break;
        }
    }
}
