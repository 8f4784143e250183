/*
 * Shows a horizontally paged set of views in a ViewPager, with a row of dot indicators laid over
 * its bottom centre, and can advance the pages on a timer. setViewList wraps the views in
 * ViewListAdapter and passes it to setAdapter. setAdapter registers dataObserver, so adapter
 * changes and page selections both run updateIndicator, which resizes the dot row and highlights
 * the current page. Autoplay runs through AutoScrollHandler on the main looper, which reschedules
 * itself after each advance. Touches on the pager, setAutoPlay(false) and detaching from the
 * window pause or stop that cycle.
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

import com.obdator.lexiu.common.util.DensityUtil;
import com.obdator.lexiu.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 自动轮播广告栏
 */
public class BannerView extends FrameLayout {
    private List<View> viewList;
    private int pageCount;
    private LinearLayout indicatorLayout = null;
    private ViewPager viewPager = null;
    /**
     * Static, so a value set through setScrollInterval on any BannerView applies to every
     * instance, including cycles already running; in milliseconds.
     */
    private static long scrollInterval = 3000;//自动播放时间间隔
    /**
     * Null while autoplay is off; setAutoPlay(false) and onDetachedFromWindow both clear it, and
     * the touch listener's null checks keep a touch from restarting a stopped cycle.
     */
    private AutoScrollHandler scrollHandler = null;
    private static final int MSG_SCROLL = 1000;

    public BannerView(Context context) {
        super(context);
        initViews();
    }

    public BannerView(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    /**
     * Serves a fixed list of views as pages; the count is captured once at construction, so later
     * changes to the list size are not seen through getCount.
     */
    public class ViewListAdapter extends PagerAdapter {
        private List<View> views;
        private int count;

        private final int cacheLimit = 3;

        public ViewListAdapter(List<View> views) {
            this.views = views;
            count = views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            // With three or fewer views, pages stay in the container when the pager discards them;
            // instantiateItem copes with this by detaching a view from its current parent before
            // adding it.
            if (views.size() > cacheLimit) {
                container.removeView(views.get(index % count));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            // A View can have only one parent, and addView throws if it already has one, so the
            // page is detached first; this also covers a view still sitting in the container from
            // an earlier instantiation.
            ViewGroup parent = (ViewGroup) views.get(index % count).getParent();
            if (parent != null) {
                parent.removeView(views.get(index % count));
            }

            container.addView(views.get(index % count));
            return views.get(index % count);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Static, holding only a weak reference, so queued messages do not keep the banner alive; once
     * the banner is collected, a message that fires does nothing and the cycle ends.
     */
    private static class AutoScrollHandler extends Handler {
        private WeakReference<BannerView> viewRef = null;

        public AutoScrollHandler(BannerView view) {
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference<BannerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) return;
            BannerView viewInstance = viewRef.get();
            if (viewInstance == null) return;
            if (viewInstance.viewPager != null && viewInstance.viewPager.getAdapter() != null&&viewInstance.viewPager.getAdapter().getCount()>0) {
                // Wraps to the first page after the last: with 3 pages and page 2 current, (2 + 1)
                // % 3 = 0.
                int index = viewInstance.viewPager.getCurrentItem() + 1;
                index = index % viewInstance.viewPager.getAdapter().getCount();
                viewInstance.viewPager.setCurrentItem(index);
                // Drops any other pending scroll message before queuing the next, so only one tick
                // stays outstanding even if several were queued, for example by repeated
                // setAutoPlay(true) calls.
                if (hasMessages(MSG_SCROLL)) {
                    removeMessages(MSG_SCROLL);
                }
                sendEmptyMessageDelayed(MSG_SCROLL, scrollInterval);
            }
        }
    }

    public BannerView setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            if (scrollHandler == null) {
                scrollHandler = new AutoScrollHandler(this);
            }
            // Each call queues one more message on the existing handler; a duplicate is removed
            // when the first message fires.
            scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, scrollInterval);
        } else {
            if (scrollHandler != null) {
                scrollHandler.removeMessages(MSG_SCROLL);
                // Messages are removed before the handler is dropped, so the old cycle ends and a
                // later setAutoPlay(true) builds a new handler.
                scrollHandler = null;
            }
        }
        return this;
    }

    public BannerView setScrollInterval(long scrollInterval) {
        this.scrollInterval = scrollInterval;
        return this;
    }

    private void initViews() {
        initViewPager();
        initIndicator();
        // Added in this order so the indicator row is drawn on top of the pager inside the
        // FrameLayout.
        addView(viewPager);
        addView(indicatorLayout);
    }

    private void initViewPager() {
        viewPager = new ViewPager(getContext());
        LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(params);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with manual swipes as well as with autoplay
                // advances.
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A touch pauses autoplay on down and restarts a full interval on up, or on cancel when a
        // parent takes the gesture. Returns false so the pager still gets the touch.
        viewPager.setOnTouchListener(new OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (scrollHandler != null && scrollHandler.hasMessages(MSG_SCROLL)) {
                            scrollHandler.removeMessages(MSG_SCROLL);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (scrollHandler != null) {
                            scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, scrollInterval);
                        }


                        break;
                }
                return false;
            }
        });
    }

    private void initIndicator() {
        //底部指示器的布局
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        //底部指示器布局的位置
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the dot row to the bottom centre, 25 dp above the bottom edge; the 10 dp left
        // padding mirrors the 10 dp right margin that each dot carries.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = DensityUtil.dpToPx(25, getContext());
        indicatorLayout.setPadding(DensityUtil.dpToPx(10, getContext()), 0, 0, 0);
        indicatorLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置Adapter
     *
     * @param adapter
     */
    public void setAdapter(PagerAdapter adapter) {
        // Unregisters from the previous adapter first, so its data changes no longer redraw the
        // dots.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().unregisterDataSetObserver(dataObserver);
        }
        viewPager.setAdapter(adapter);
        // adapter must not be null, since registration is called on it directly.
        adapter.registerDataSetObserver(dataObserver);
        updateIndicator();
    }

    private void updateIndicator() {
        // The dot count comes from pageCount, which only setViewList sets; with no view list the
        // dots are left untouched, even if a custom adapter was passed to setAdapter.
        if (viewList == null || viewList.size() == 0) return;
        if (indicatorLayout.getChildCount() != pageCount) {
            // Brings the number of dots to pageCount by adding or removing the difference: with 2
            // dots and 5 pages, dis is -3, so three dots are added; with 5 dots and 2 pages, three
            // are removed from the front.
            int dis = indicatorLayout.getChildCount() - pageCount;
            boolean canAdd = dis < 0;
            int needUpdateCount = Math.abs(dis);
            for (int i = 0; i < needUpdateCount; i++) {
                if (canAdd) {
                    //底部指示器
                    ImageView img = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = DensityUtil.dpToPx(10, getContext());
                    img.setLayoutParams(layoutParams);
                    img.setBackgroundResource(R.drawable.ic_dot_normal);
                    indicatorLayout.addView(img);
                } else {
                    indicatorLayout.removeViewAt(0);
                }
            }
        }
        // The modulo maps the pager position onto a dot index; every other dot is reset to the
        // normal image, so exactly one shows as selected.
        int index = viewPager.getCurrentItem() % pageCount;
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            if (i == index) {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.ic_dot_selected);
            } else {
                indicatorLayout.getChildAt(i).setBackgroundResource(R.drawable.ic_dot_normal);
            }
        }
    }

    /**
     * 设置View集合数据
     *
     * @param viewList
     */
    public void setViewList(List<View> viewList) {
        this.viewList = viewList;
        // A null or empty list is stored, but the current adapter, page count and dots are left as
        // they were.
        if (viewList == null || viewList.size() == 0) {
            return;
        }
        pageCount = viewList.size();
        setAdapter(new ViewListAdapter(viewList));
    }


    /**
     * 设置翻页动画
     *
     * @param bLoad 为真时使用旋转动画
     */

    public void setTransformAnim( final boolean bLoad) {


        // Only turning the effect on is handled; passing false leaves any transformer already set
        // in place.
        if(bLoad)
        {
            viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                private static final float DEFAULT_SCALE = 0.75f;

                @Override
                public void transformPage(View page, float position) {

                    float width = page.getWidth();

                    // Pages more than one page width away are reset upright. Visible pages rotate
                    // about their bottom centre by 20 degrees per page of offset, so a page half
                    // scrolled off to the left (position -0.5) leans by -10 degrees.
                    if (position < -1) {
                        page.setRotation(0);
                    } else if (position <= 1) {
                        if (position < 0) {
                            page.setPivotX(page.getMeasuredWidth()*0.5f);
                            page.setPivotY(page.getMeasuredHeight());
                            page.setRotation(20 * position);
                        } else {
                            page.setPivotX(page.getMeasuredWidth()*0.5f);
                            page.setPivotY(page.getMeasuredHeight());
                            page.setRotation(20 * position);
                        }
                    } else {
                        page.setRotation(0);
                    }
                }
            });
        }
    }


    /**
     * Registered by setAdapter, so notifyDataSetChanged on the adapter refreshes the dots.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateIndicator();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops autoplay when the view leaves the window; it does not restart on reattach unless
        // setAutoPlay(true) is called again.
        if (scrollHandler != null) {
            scrollHandler.removeMessages(MSG_SCROLL);
            scrollHandler = null;
        }
    }
}
