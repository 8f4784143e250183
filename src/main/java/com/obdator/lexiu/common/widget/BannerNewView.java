/*
 * A FrameLayout that stacks a ViewPager under a bottom-centred row of dot indicators. setViewList
 * records the page count and installs a LoopPagerAdapter; setAdapter hooks a DataSetObserver so
 * the dots are rebuilt on data changes, and page selection re-highlights them. Auto-scroll is a
 * main-looper Handler chain that advances one item every scrollInterval ms and posts itself again.
 * Touches pause the chain, and detaching from the window ends it. The interval is static, so it is
 * shared by all banners.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 可自定义banner样式内容，轮播图控件
 * <p>
 * 1、首先添加到layout
 * <br/>
 * 2、设置视图列表setViewList
 * <br/>
 * 3、设置是否需要自动滚动setAutoScroll
 * <br/>
 * 4、设置动画setTransformAnim
 * <br/>
 */
@SuppressWarnings("ALL")
public class BannerNewView extends FrameLayout {

    /**
     * Message code for an auto-scroll tick; every post and removal uses it, so only ticks are
     * affected.
     */
    private static final int SCROLL_WHAT = 1000;


    private LinearLayout indicatorLayout = null;
    private ViewPager viewPager = null;
    /**
     * Non-null only while auto-scroll is on; the touch listener checks it to decide whether to
     * resume after a touch.
     */
    private AutoScrollHandler scrollHandler = null;
    private List<View> viewList = null;
    /**
     * The number of real views. updateIndicator uses it as the dot count and as the modulus that
     * maps the pager position to a dot, so setViewList sets it before installing the adapter.
     */
    private int pageCount;
    /**
     * Read each time a tick is posted, so a change takes effect on the next post, for every
     * instance.
     */
    private static long scrollInterval = 5000;//轮播间隔

    public BannerNewView(Context context) {
        super(context);
        init();
    }

    public BannerNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * 轮播控件的自动滚动
     *
     * @param start true - 自动滚动， false - 停止自动滚动
     */
    public void setAutoScroll(boolean start) {
        if (start) {
            if (scrollHandler == null) {
                scrollHandler = new AutoScrollHandler(this);
            }

            // Calling this again with true queues a further tick. The first tick that fires
            // removes the other pending ones before posting its own, so the chain stays single.
            scrollHandler.sendEmptyMessageDelayed(SCROLL_WHAT, scrollInterval);

        } else {
            if (scrollHandler != null) {
                scrollHandler.removeMessages(SCROLL_WHAT);
                // Clearing the reference also stops ACTION_UP from restarting the ticks.
                scrollHandler = null;
            }
        }
    }

    private void init() {

        initViewPager();
        initIndicator();
        // The indicator row is added after the pager so it is drawn on top of the pages.
        addView(viewPager);
        addView(indicatorLayout);
    }

    private void initViewPager() {
        viewPager = new ViewPager(getContext());
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(params);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing down pauses the ticks. Lifting, or a cancel when a parent takes the
                // gesture, restarts them only while scrollHandler exists, waiting a full interval.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (scrollHandler != null && scrollHandler.hasMessages(SCROLL_WHAT)) {
                            scrollHandler.removeMessages(SCROLL_WHAT);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        if (scrollHandler != null) {
                            scrollHandler.sendEmptyMessageDelayed(SCROLL_WHAT, scrollInterval);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }

        });
    }

    private void initIndicator() {
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams indicatorLayoutParams = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        indicatorLayoutParams.bottomMargin = DensityUtil.dpToPx(25f, getContext());
        indicatorLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_9dp), 0, 0, 0);
        indicatorLayout.setLayoutParams(indicatorLayoutParams);
    }

    public void setAdapter(PagerAdapter adapter) {
        // The observer is detached from the previous adapter so that adapter's changes no longer
        // rebuild these dots.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().unregisterDataSetObserver(dataObserver);
        }
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(dataObserver);
        // Refreshes the dots at once, since no change notification has arrived yet.
        updateIndicator();
    }

    private void updateIndicator() {
        // Without views, nothing is changed, so any existing dots stay as they are.
        if (viewList != null && viewList.size() != 0) {
            if (indicatorLayout.getChildCount() != pageCount) {
                // A negative difference adds dots and a positive one removes them from the front.
                // For example, 5 dots with pageCount 3 gives a difference of 2, so two dots are
                // removed at index 0.
                int delt = indicatorLayout.getChildCount() - pageCount;
                boolean need_add = delt < 0;
                delt = Math.abs(delt);
                for (int i = 0; i < delt; i++) {
                    if (need_add) {
                        ImageView iv = new ImageView(getContext());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_9dp);
                        iv.setLayoutParams(lp);
                        iv.setBackgroundResource(R.drawable.banner_point);

                        indicatorLayout.addView(iv);
                    } else {
                        indicatorLayout.removeViewAt(0);
                    }
                }
            }

            int pos = viewPager.getCurrentItem();
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                // The current item is reduced modulo pageCount; for example, with 3 pages, item 7
                // highlights the second dot.
                if (i == (pos % pageCount)) {
                    indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.banner_point_select);
                } else {
                    indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.banner_point);
                }
            }
        }
    }

    public void setViewList(List<View> viewList) {
        this.viewList = viewList;
        // A null or empty list is stored but leaves the adapter and dots untouched, and later
        // updateIndicator calls return early.
        if (viewList == null || viewList.size() == 0) {
            return;
        }
        pageCount = viewList.size();
        setAdapter(new LoopPagerAdapter(viewList));
    }

    public void setTransformAnim(boolean enable) {
        if (enable) {
            // Passing false does nothing, so a transformer installed earlier stays in place.
            viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {

                private static final float SCALE_FACTOR = 0.75f;

                @Override
                public void transformPage(View view, float position) {
                    int pageWidth = view.getWidth();

                    // Pages more than one width away get their rotation reset, so they don't keep
                    // the tilt from their last in-range frame.
                    if (position < -1) {

                        view.setRotation(0);
                    } else if (position <= 1) { // [-1,1]
                        if (position < 0) {
                            view.setPivotX(view.getMeasuredWidth() * 0.5F);
                            view.setPivotY(view.getMeasuredHeight());

                            // The page tilts 20 degrees per unit of position about its bottom
                            // centre; both branches use this formula. For example, -0.5 gives -10
                            // degrees and 0.5 gives 10 degrees.
                            view.setRotation(position > 0 ? 20 * position : 20 * position);

                        } else {
                            view.setPivotX(view.getMeasuredWidth() * 0.5F);
                            view.setPivotY(view.getMeasuredHeight());
                            view.setRotation(position > 0 ? 20 * position : 20 * position);

                        }
                    } else {
                        view.setRotation(0);
                    }
                }
            });
        }
    }

    /**
     * 设置循环时长控制，必须在setAutoScroll之前调用
     *
     * @param mills 单位毫秒
     */
    public void setLoopInterval(long mills) {
        // A tick that is already pending keeps its old delay; only later posts use the new value.
        scrollInterval = mills;
    }

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateIndicator();//更新点
        }

        @Override
        public void onInvalidated() {
            // Invalidation does not refresh the dots; only onChanged does.
            super.onInvalidated();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Once detached, the banner does not resume scrolling by itself; setAutoScroll(true) must
        // be called again.
        if (scrollHandler != null) {
            scrollHandler.removeMessages(SCROLL_WHAT);
            scrollHandler = null;
        }
    }

    /**
     * The class is static and holds the view weakly, so queued messages don't keep the banner
     * alive. It runs on the main looper so setCurrentItem happens on the UI thread.
     */
    private static class AutoScrollHandler extends Handler {
        private WeakReference<BannerNewView> viewRef = null;

        public AutoScrollHandler(BannerNewView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) {
                return;
            }

            // If the view has been collected, or its adapter is empty, the method returns without
            // posting again, which ends the chain.
            BannerNewView view = viewRef.get();
            if (view == null || view.viewPager == null) {
                return;
            }

            PagerAdapter adapter = view.viewPager.getAdapter();
            if (adapter == null || adapter.getCount() <= 0) {
                return;
            }
            int cur = view.viewPager.getCurrentItem();
            // The position wraps to the start: with 4 items, item 3 advances to 0.
            cur = (cur + 1) % adapter.getCount();
            view.viewPager.setCurrentItem(cur);

            // Pending ticks are cleared before posting, so only one tick is ever queued.
            if (hasMessages(SCROLL_WHAT)) {
                removeMessages(SCROLL_WHAT);
            }
            sendEmptyMessageDelayed(SCROLL_WHAT, scrollInterval);

        }
    }
}
