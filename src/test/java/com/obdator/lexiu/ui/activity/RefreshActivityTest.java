/*
 * Drags RefreshActivity's content layout down with synthetic touches and checks that this pulls
 * the last child down, shows the "开始刷新" toast, and lets the refresh settle back on its own once
 * the main looper's clock moves forward.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefreshActivityTest extends AppTestBase {

    /**
     * Builds a one-pointer event at a fixed x of 100 and the given y, with both times set to now,
     * and hands it straight to the view, as the touch system would.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void pullStartsARefreshThatEndsByItself() {
        RefreshActivity activity = Robolectric.setupActivity(RefreshActivity.class);
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.layout_content);
        // The last child is the one the pull moves, so its translationY is how far the content is
        // pulled down.
        View content = layout.getChildAt(layout.getChildCount() - 1);

        // Down at y 100, moves to 200 and 400, up at 400: a 300 px drag downward, with the release
        // at the furthest point.
        touch(layout, MotionEvent.ACTION_DOWN, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 200);
        touch(layout, MotionEvent.ACTION_MOVE, 400);
        touch(layout, MotionEvent.ACTION_UP, 400);

        assertEquals("开始刷新", ShadowToast.getTextOfLatestToast());
        assertTrue(content.getTranslationY() > 0);
        // Only moving the paused main looper's clock forward lets the delayed end of the refresh
        // run; without it the translation would stay above 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0f, content.getTranslationY(), 0f);
    }
}
