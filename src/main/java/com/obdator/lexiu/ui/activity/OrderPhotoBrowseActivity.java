/*
 * Shows order photos full screen in a swipeable pager, starting at a chosen page, with a zoom-out
 * effect between pages. initViews reads the URL array from the "imgUrls" extra and the start index
 * from "position" (0 if absent), wraps them in BannerPagerAdapter and installs
 * ZoomOutPageTransformer.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.ui.adapter.BannerPagerAdapter;

/**
 * Des: 查看订单的照片activity
 */
public class OrderPhotoBrowseActivity extends BaseActivity {
    private ViewPager viewPager;
    private String[] imageUrls;
    private BannerPagerAdapter adapter;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_preview);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_banner);
        imageUrls = getIntent().getStringArrayExtra("imgUrls");
        position = getIntent().getIntExtra("position", 0);
        adapter = new BannerPagerAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // Passing true draws pages from last to first, so the left page is drawn over the right
        // one, which stays in place while it shrinks and fades.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Every property is reset because the same views come back here after having been
                // scaled and faded.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // Worked value: at position 0.5 alpha is 0.5, the page is shifted back by half its
                // width and scaled to 0.75 + 0.25 × 0.5 = 0.875; at 1 it reaches 0.75 with alpha
                // 0.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }
}
