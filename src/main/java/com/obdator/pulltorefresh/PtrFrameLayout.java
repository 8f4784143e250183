/*
 * Moves the header and the content by translation, not by layout, to follow a vertical drag. Both
 * onInterceptTouchEvent and onTouchEvent feed track(). It starts a drag once the finger passes the
 * touch slop downward and the handler agrees, then moves both views by half the finger's travel. A
 * release at or past headerHeight calls startRefresh(), which holds the offset at headerHeight and
 * calls the handler. Any other end returns everything to zero through refreshComplete(). While
 * refreshing is true, both new pulls and autoRefresh() are blocked until refreshComplete() runs.
 */
package com.obdator.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one content view. Pulling the content down (while the handler allows it) reveals the
 * header; releasing it past the header's height starts a refresh through the handler, and
 * refreshComplete() puts the content back. autoRefresh() starts a refresh from code.
 */
public class PtrFrameLayout extends FrameLayout {

    /**
     * Values passed to onStateChanged. STATE_PULL also follows every refreshComplete(), whether it
     * ends a refresh or a drag that fell short.
     */
    protected static final int STATE_PULL = 0;
    protected static final int STATE_RELEASE = 1;
    protected static final int STATE_REFRESHING = 2;

    private PtrHandler ptrHandler;
    private View header;
    /**
     * Fixed at 50 dp in pixels, e.g. 100 px at density 2. It is both the header's height and the
     * release threshold.
     */
    private final int headerHeight;
    private final int touchSlop;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    /**
     * Current translation of the content in pixels. The header sits at offset minus headerHeight,
     * so it is fully shown exactly when offset equals headerHeight.
     */
    private int offset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    protected void setHeaderView(View header) {
        this.header = header;
        // Index 0 puts the header below the content in drawing order, and moveTo(0) then lifts it
        // fully above the top edge.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
        moveTo(0);
    }

    /**
     * Hook for the header: STATE_PULL, STATE_RELEASE or STATE_REFRESHING.
     */
    protected void onStateChanged(int state) {
    }

    public void autoRefresh() {
        if (ptrHandler != null && !refreshing) {
            startRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        moveTo(0);
        onStateChanged(STATE_PULL);
    }

    private void startRefresh() {
        refreshing = true;
        moveTo(headerHeight);
        onStateChanged(STATE_REFRESHING);
        // Called last, so the handler sees refreshing already true and the views already at
        // headerHeight. It may call refreshComplete() straight away.
        ptrHandler.onRefreshBegin(this);
    }

    private View getContent() {
        // Scans from the last child back and returns the first one that is not the header. With
        // the header at index 0, this is the top-most other child.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) return getChildAt(i);
        }
        return null;
    }

    private void moveTo(int y) {
        offset = y;
        if (header != null) header.setTranslationY(y - headerHeight);
        View content = getContent();
        if (content != null) content.setTranslationY(y);
    }

    private boolean canPull() {
        return isEnabled() && ptrHandler != null && !refreshing;
    }

    /**
     * Follows one gesture; true while the content is being pulled.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only downward travel counts against the slop, so an upward move never starts a
                // pull. Once dragging is set, the handler is not asked again during that gesture.
                if (!dragging && dy > touchSlop && ptrHandler.checkCanDoRefresh(this, getContent(), header)) {
                    dragging = true;
                }
                if (dragging) {
                    // Half the finger's travel, never below zero. A 240 px drag gives offset 120,
                    // and moving back above the touch-down point keeps the offset at 0.
                    moveTo((int) Math.max(0, dy / 2));
                    onStateChanged(offset >= headerHeight ? STATE_RELEASE : STATE_PULL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancelled gesture never refreshes, even when the offset is past the
                    // threshold.
                    if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        refreshComplete();
                    }
                    // Consumes the final event of a pull even though dragging has just been
                    // cleared.
                    return true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once track returns true, the parent takes the gesture from the child and later events
        // arrive in onTouchEvent.
        return canPull() && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) return super.onTouchEvent(ev);
        // Claiming ACTION_DOWN keeps the following move events coming when no child took the
        // touch.
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
