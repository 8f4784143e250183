/*
 * Inflates a picker panel once and adds it to, or removes it from, the activity's content frame. A
 * subclass adds its wheels with addWheel, fills them with fill, and reads them in onSubmit after
 * the user taps submit. The context passed in must be an Activity, because show casts it.
 */
package com.obdator.lexiu.common.widget.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.obdator.lexiu.R;

/**
 * A panel of wheels shown over the bottom of the activity, with cancel and submit buttons. It
 * lives in the activity's own view tree, so the activity sees the Back key while it is open.
 */
public abstract class BasePickerView {

    /**
     * Made once and reused, so each show adds the same view tree again.
     */
    private final ViewGroup rootView;
    private final LinearLayout wheels;
    protected final Context context;
    /**
     * False by default, so a tap outside the panel does nothing until setCancelable(true).
     */
    private boolean cancelable;

    public BasePickerView(Context context) {
        this.context = context;
        // Inflated with no parent, because show attaches it later.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pickerview_base, null);
        wheels = (LinearLayout) rootView.findViewById(R.id.picker_wheels);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) dismiss();
            }
        });
        rootView.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.picker_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes before onSubmit runs, so onSubmit may open it again or open
                // another panel.
                dismiss();
                onSubmit();
            }
        });
    }

    protected abstract void onSubmit();

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        // Keeps the picker's text field from taking focus and opening the keyboard.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 splits the row evenly among the wheels.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected static void fill(NumberPicker wheel, String[] names) {
        // The old names are cleared first, so NumberPicker never pairs the new range with an array
        // shorter than it.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // names must not be empty, since NumberPicker rejects a maximum of -1.
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
    }

    /**
     * Whether a tap outside the panel closes it.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        // Guards against adding the view twice, which ViewGroup refuses for a child that already
        // has a parent.
        if (!isShowing()) {
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(rootView);
        }
    }

    public boolean isShowing() {
        // Being attached to any parent counts as showing.
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
