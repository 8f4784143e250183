/*
 * Shows recommended workers as radio buttons in a dialog and reports the user's choice to a
 * WorkerSelectListener. withWorkers stores the list in the fragment arguments, and onCreateView
 * rebuilds one button per worker from them, so the list must be stored before the view is created.
 * onClick routes the two footer buttons to the listener.
 */
package com.obdator.lexiu.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.WorkerInfo;

import java.util.ArrayList;

/**
 * 推荐技工: one radio button per recommended worker, tagged with its workerUserId. "更换技工" hands
 * the checked button (null when none is checked) to the listener; "继续等待" closes the dialog.
 */
public class WorkerListDialog extends BaseDialogFragment {

    /**
     * May stay null; then submit reports nothing and back only dismisses.
     */
    private WorkerSelectListener listener;
    private RadioGroup workerGroup;

    /**
     * The workers are kept in the arguments, so every WorkerInfo must be Serializable.
     */
    public WorkerListDialog withWorkers(FragmentManager fragmentManager, ArrayList<WorkerInfo> workers) {
        // The list is read back from these arguments in onCreateView, so it has to be stored
        // before the dialog's view is created for any button to appear.
        Bundle bundle = ensureArguments();
        bundle.putSerializable("workers", workers);
        setArguments(bundle);
        return this;
    }

    /**
     * Returns this so it chains with withWorkers.
     */
    public WorkerListDialog setListener(WorkerSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters declared on the layout's root element
        // are not applied.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_worker_list, null);
        workerGroup = (RadioGroup) findView(R.id.rg_workers);
        // getSerializable returns null when withWorkers was never called, which leaves the group
        // empty.
        ArrayList<WorkerInfo> workers = (ArrayList<WorkerInfo>) ensureArguments().getSerializable("workers");
        if (workers != null) {
            for (WorkerInfo worker : workers) {
                RadioButton button = new RadioButton(getActivity());
                // For example a worker A with grade B and fee 80 reads "A  B  80元/小时", with two
                // spaces between fields.
                button.setText(worker.getUserName() + "  " + worker.getGradeName() + "  " + worker.getFeeByHour() + "元/小时");
                // The button carries the worker's id in its tag, so the listener can tell which
                // worker was picked from the button alone.
                button.setTag(worker.getWorkerUserId());
                workerGroup.addView(button);
            }
        }
        bindClick(R.id.txt_back);
        bindClick(R.id.txt_submit);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                // Dismisses before notifying, so onBack runs with the dialog already closing.
                dismiss();
                if (listener != null) {
                    listener.onBack();
                }
                break;
            case R.id.txt_submit:
                if (listener != null) {
                    // RadioGroup gives each added button a generated id, which is how the checked
                    // id resolves to a button here; with none checked the id is -1 and the lookup
                    // yields null. Submit does not dismiss the dialog.
                    listener.onSubmit((RadioButton) rootView.findViewById(workerGroup.getCheckedRadioButtonId()));
                }
                break;
        }
    }

    /**
     * Both defaults do nothing, so callers override only what they need.
     */
    public static class WorkerSelectListener {
        public void onSubmit(RadioButton selected) {
        }

        public void onBack() {
        }
    }
}
