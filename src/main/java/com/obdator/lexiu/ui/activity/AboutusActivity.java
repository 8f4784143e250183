/*
 * Shows the about screen: a version label made from the app name string plus a fixed suffix, and
 * an auto-playing banner of image pages. onCreate inflates the layout and wires the label through
 * initViews. It then builds one centre-cropped ImageView for each entry of bannerImages and hands
 * that list to the banner.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.widget.BannerView;
import com.obdator.lexiu.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutusActivity extends TitleBackActivity {

    private TextView versionText;
    BannerView banner;

    private List<View> bannerViews;
    /**
     * Each resource id here becomes one banner page, so the array length sets the page count;
     * three entries give three pages.
     */
    private int[] bannerImages = new int[]{R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        // initViews must run after setContentView, because findViewById only finds views in the
        // layout that has been inflated.
        initViews();
        //初始化图片资源
        bannerViews = new ArrayList<>();
        for (int i = 0; i < bannerImages.length; i++) {
            ImageView image = new ImageView(this);
            // MATCH_PARENT on both axes together with CENTER_CROP fills each page, cropping any
            // image whose aspect ratio differs from the banner's.
            image.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(bannerImages[i]);
            bannerViews.add(image);
        }
        banner = (BannerView) findViewById(R.id.banner);
        banner.setAutoPlay(true);
        banner.setViewList(bannerViews);
    }

    private void initViews() {
        versionText = (TextView) findViewById(R.id.txt_version);
        versionText.setText(ResourceUtils.getString(R.string.app_name) + "1.7");
        setTitleText("关于我们");
        // Tapping the version label opens PriceActivity through the base class's openActivity
        // helper.
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PriceActivity.class);
            }
        });
    }
}
