/*
 * Displays an array of image URLs as ViewPager pages. Each entry gets one inflated banner layout,
 * and its image is loaded through GlideImageLoader with rounded corners. instantiateItem adds each
 * page to the container and returns the page view itself as the key. So isViewFromObject compares
 * by identity, and destroyItem removes that same view. Tapping a page closes the hosting screen
 * when that screen is OrderPhotoBrowseActivity.
 */
package com.obdator.lexiu.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.ui.activity.OrderPhotoBrowseActivity;

public class BannerPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;

    private Context context;

    private String[] imageUrls;

    public BannerPagerAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null array gives zero pages, so the pager shows nothing instead of failing.
        return imageUrls == null ? 0 : imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated without a parent, and the page is attached afterwards by
        // container.addView.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.item_browse_banner, null);
        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.img);
        String imgUrl = imageUrls[position];
        // relative paths are resolved against the server host
        if (imgUrl != null) {
            // Any entry containing "http" anywhere is kept as it is. A null entry skips the
            // prefixing and reaches the loader unchanged.
            if (!imgUrl.contains("http") && !imgUrl.contains("https")) {
                imgUrl = "https://mobile.app.example/" + imgUrl;
            }
        }
        GlideImageLoader.loadRoundedUrl(imageView, imgUrl, context);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof OrderPhotoBrowseActivity) {
                    ((OrderPhotoBrowseActivity) context).finish();
                }
            }
        });
        container.addView(linearLayout);
        return linearLayout;
    }
}
