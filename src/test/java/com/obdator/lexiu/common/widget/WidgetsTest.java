/*
 * Exercises the shared widgets under Robolectric by building each one directly, feeding it
 * children or touches, and moving the main looper's clock forward instead of waiting in real time.
 * The banners and the cycling pager are checked for auto-paging that survives a cancelled gesture
 * and a repeated setAdapter. The flow layout, the bubble and the auto-height list are checked for
 * their measured sizes, and the letter strip for hiding its overlay on cancel. Touches come from
 * touch, timing from idle, and every pager gets three fresh page views from pages.
 */
package com.obdator.lexiu.common.widget;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared widgets' rules: auto-paging banners, flowing and measured layouts, the letter strip. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Robolectric's application is the context for every widget; as an instance field it is read
     * anew for each test instance.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Moves the paused main looper's clock forward by millis and runs every task due by then,
     * which is how the auto-scroll timers fire; an interval needs an idle slightly longer than it,
     * hence 3100, 2100 and 5100 below.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends each action in order to the view as a single-pointer event at (1, 1) with zero down
     * and event times, so a DOWN then CANCEL pair imitates a parent taking the gesture right after
     * it started.
     */
    private static void touch(View view, int... actions) {
        for (int action : actions) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    /**
     * Three blank page views, built anew on each call so no two pagers or adapters share a view
     * instance.
     */
    private List<View> pages() {
        return Arrays.asList(new View(context), new View(context), new View(context));
    }

    @Test
    public void bannersPageOnAfterAParentTakesTheGestureAndTakeTheirAdapterAgain() {
        BannerView banner = new BannerView(context).setScrollInterval(3000);
        banner.setViewList(pages());
        banner.setAutoPlay(true);
        // The banner's ViewPager is reached as its first child; the test relies on that position.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // After the cancelled touch, one interval plus 100 ms must move the pager from page 0 to
        // page 1, so auto-play has to resume when the gesture is taken away, not only after
        // ACTION_UP.
        touch(pager, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
        idle(3100);
        assertEquals(1, pager.getCurrentItem());

        // ViewListAdapter is an inner class, so it is created through a banner instance; setting
        // the same adapter twice in a row must leave it installed.
        PagerAdapter adapter = banner.new ViewListAdapter(pages());
        banner.setAdapter(adapter);
        banner.setAdapter(adapter);
        assertEquals(adapter, pager.getAdapter());

        // BannerNewView must keep the same rule with its own setters and a 5000 ms loop: 5100 ms
        // after the cancel it must sit on page 1.
        BannerNewView newBanner = new BannerNewView(context);
        newBanner.setLoopInterval(5000);
        newBanner.setViewList(pages());
        newBanner.setAutoScroll(true);
        ViewPager newPager = (ViewPager) newBanner.getChildAt(0);
        touch(newPager, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
        idle(5100);
        assertEquals(1, newPager.getCurrentItem());
    }

    @Test
    public void cyclePagerGivenItsAdapterTwiceTurnsOnePagePerInterval() {
        // setAutoScroll and setInterval both return the pager, so they chain; the adapter is
        // BannerView's inner ViewListAdapter, which needs a BannerView to create it.
        CycleViewPager pager = new CycleViewPager(context).setAutoScroll(true).setInterval(2000);
        PagerAdapter adapter = new BannerView(context).new ViewListAdapter(pages());
        pager.setAdapter(adapter);
        // The repeated setAdapter must neither stop nor double the timer: with a 2000 ms interval
        // and 2100 ms idled, exactly one turn lands on page 1.
        pager.setAdapter(adapter);
        idle(2100);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void flowLayoutKeepsItsWidestRowAndEachRowsOwnHeight() {
        FlowLayout flow = new FlowLayout(context, null);
        // Width and height of four children laid out in at most 400 px. Traced: 350 fills row one
        // because 350 + 250 > 400, and row one is 200 high; 250 starts row two at top 200; 250 +
        // 200 > 400 pushes the third child to row three at top 250; 200 + 100 = 300 fits, so the
        // fourth shares top 250. The widest row is 350, which becomes the measured width instead
        // of the 400 offered.
        int[][] sizes = {{350, 200}, {250, 50}, {200, 50}, {100, 50}};
        for (int[] size : sizes) flow.addView(new View(context), new ViewGroup.MarginLayoutParams(size[0], size[1]));
        flow.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        assertEquals(350, flow.getMeasuredWidth());
        // Tops are read after a layout pass; each row's top is the sum of the earlier rows' own
        // heights (200, then 200 + 50), not a shared maximum row height.
        flow.layout(0, 0, 350, 300);
        assertEquals(200, flow.getChildAt(1).getTop());
        assertEquals(250, flow.getChildAt(2).getTop());
        assertEquals(250, flow.getChildAt(3).getTop());
    }

    @Test
    public void bubbleAndAutoHeightListTakeTheirContentsSize() {
        PopView pop = new PopView(context);
        // With a short label under an AT_MOST width, the bubble must wrap its text rather than
        // take all 1080 px offered.
        pop.setmText("张师傅");
        pop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST));
        assertTrue(pop.getMeasuredWidth() < 1080);

        // Three rows of 100 px under an UNSPECIFIED height: the list must attach all three
        // children and measure to their sum, 3 × 100 = 300.
        AutoHeightRecyclerView list = new AutoHeightRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(context);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laid out at exactly its measured height so every row that height admits is attached
        // before the children are counted.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(3, list.getChildCount());
        assertEquals(300, list.getMeasuredHeight());
    }

    @Test
    public void letterStripLetsGoOfItsLetterWhenAParentTakesTheGesture() {
        // The strip is laid out 40 × 280 px and touched at (1, 1). DOWN shows the overlay
        // TextView, and CANCEL must hide it again as INVISIBLE (not GONE), as when a scrolling
        // parent takes the gesture.
        SideBar bar = new SideBar(context);
        TextView overlay = new TextView(context);
        bar.setTextView(overlay);
        bar.setTitleLayout(new LinearLayout(context));
        bar.layout(0, 0, 40, 280);
        touch(bar, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        touch(bar, MotionEvent.ACTION_CANCEL);
        assertEquals(View.INVISIBLE, overlay.getVisibility());
    }
}
