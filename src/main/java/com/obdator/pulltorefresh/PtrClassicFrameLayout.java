/*
 * Adds a centered TextView header to PtrFrameLayout and rewrites its text on every onStateChanged
 * call, with one string for refreshing, one for release and the pull prompt for everything else.
 */
package com.obdator.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.obdator.lexiu.R;

/**
 * The pull-to-refresh layout with a text header that tells the user what a release will do.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final TextView headerText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(getResources().getColor(R.color.ptr_header_text));
        setHeaderView(headerText);
        // Called once directly so the header shows the pull text before any state change arrives.
        onStateChanged(STATE_PULL);
    }

    @Override
    protected void onStateChanged(int state) {
        // Any state other than refreshing or release, including unknown ones, falls back to the
        // pull text.
        headerText.setText(state == STATE_REFRESHING ? R.string.ptr_refreshing
                : state == STATE_RELEASE ? R.string.ptr_release : R.string.ptr_pull);
    }
}
