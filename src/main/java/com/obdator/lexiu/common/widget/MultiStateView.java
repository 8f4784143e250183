/*
 * A frame whose children are shown or hidden by setViewState. The spinner and the message text are
 * made in code, and every other child counts as content. The retry listener is reached through the
 * message view's own click listener, so setting it later needs no change to the view.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdator.lexiu.R;

/**
 * Shows its content (state 0), a loading spinner (1), an error message (2) or an empty message
 * (3). Tapping the message runs the retry listener.
 */
public class MultiStateView extends FrameLayout {

    private final ProgressBar loadingView;
    private final TextView messageView;
    /**
     * Null until setOnRetryClickListener is called, and then a tap does nothing.
     */
    private View.OnClickListener retryListener;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) retryListener.onClick(v);
            }
        });
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Children inflated from XML are added after this call, so they stay visible by default
        // until the next setViewState.
        setViewState(0);
    }

    public MultiStateView setViewState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = child == loadingView ? state == 1
                    : child == messageView ? state == 2 || state == 3 : state == 0;
            child.setVisibility(shown ? VISIBLE : GONE);
        }
        // States 0 and 1 also set the empty text, which stays hidden. A setMessage text is
        // replaced here, so call setMessage after setViewState.
        messageView.setText(state == 2 ? R.string.state_error : R.string.state_empty);
        // Returns this so that calls can be chained.
        return this;
    }

    public MultiStateView setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }
}
