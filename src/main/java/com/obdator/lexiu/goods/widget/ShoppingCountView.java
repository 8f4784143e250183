/*
 * Three TextViews built in code form a horizontal counter, and the count is kept in this view
 * itself. Only the minus and plus labels take clicks. setShoppingCount sets the number without
 * notifying anyone. A tap changes the count by one first and then reports it, so the listener
 * always sees the count after the change.
 */
package com.obdator.lexiu.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "－ count ＋" counter. A tap changes its own count and reports the new value; "＋" also
 * bounces the anim target (the cart icon).
 */
public class ShoppingCountView extends LinearLayout implements View.OnClickListener {

    public interface OnShoppingClickListener {
        void onAdd(int count);

        void onRemove(int count);
    }

    private final TextView removeText;
    private final TextView countText;
    private final TextView addText;
    private int count;
    private View animTargetView;
    private OnShoppingClickListener listener;

    public ShoppingCountView(Context context) {
        this(context, null);
    }

    public ShoppingCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The order of these calls sets the left-to-right order of minus, count and plus.
        removeText = addText("－");
        countText = addText("0");
        addText = addText("＋");
        removeText.setOnClickListener(this);
        addText.setOnClickListener(this);
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        // The minimum width is 28dp converted to pixels. At density 2.0 that gives 56px.
        view.setMinWidth((int) (28 * getResources().getDisplayMetrics().density));
        addView(view);
        return view;
    }

    /**
     * The listener is not called, so this suits showing a count that comes from elsewhere. Any int
     * is accepted, including negatives.
     */
    public void setShoppingCount(int count) {
        this.count = count;
        countText.setText(String.valueOf(count));
    }

    public void setAnimTargetView(View animTargetView) {
        this.animTargetView = animTargetView;
    }

    public void setOnShoppingClickListener(OnShoppingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == addText) {
            setShoppingCount(count + 1);
            if (animTargetView != null) {
                // The target jumps to 1.3 times its size and then animates back to normal size
                // over 200 ms.
                animTargetView.setScaleX(1.3f);
                animTargetView.setScaleY(1.3f);
                animTargetView.animate().scaleX(1f).scaleY(1f).setDuration(200);
            }
            if (listener != null) listener.onAdd(count);
        } else if (count > 0) {
            setShoppingCount(count - 1);
            if (listener != null) listener.onRemove(count);
        }
    }
}
