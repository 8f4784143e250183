/*
 * A ViewPager that advances one page at a time on a timer. The timer is a Runnable posted to a
 * Handler; setAdapter starts it when autoScroll is already on, and the task re-posts itself after
 * each advance. Touches pause the timer, and detaching or release cancels it.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可自动翻页的viewPager
 */
public class CycleViewPager extends android.support.v4.view.ViewPager {

    private boolean autoScroll = false;
    private int interval = 2000;
    /**
     * new Handler() binds to the looper of the thread that constructs the pager, so the task runs
     * on that thread.
     */
    private Handler handler;
    private Runnable autoScrollTask;

    public CycleViewPager(Context context) {
        super(context);
        initHandler();
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public CycleViewPager setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public CycleViewPager setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        return this;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Autoplay only starts here, so setAutoScroll(true) has to come before setAdapter;
        // removing the task first keeps a repeated setAdapter from running two chains of it.
        if (handler != null && autoScroll) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, interval);
        }
    }

    private void initHandler() {
        handler = new Handler();
        autoScrollTask = new Runnable() {
            @Override
            public void run() {
                // ViewPager keeps the index within its pages, so on the last page this stays put
                // rather than wrapping to the first.
                setCurrentItem(getCurrentItem() + 1);
                if (handler != null && autoScroll) {
                    handler.postDelayed(autoScrollTask, interval);
                }
            }
        };
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event other than ACTION_UP cancels pending advances; ACTION_UP schedules the next
        // one after 2000 ms, whatever interval is set.
        if (autoScroll) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                //重置定时器
                handler.postDelayed(autoScrollTask, 2000);
            } else {
                handler.removeCallbacks(autoScrollTask);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    /**
     * Clears every callback and message on the handler, which stops the cycle, and drops the task
     * reference.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (autoScrollTask != null) {
            autoScrollTask = null;
        }
    }
}
