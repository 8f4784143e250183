/*
 * Builds the header of the home list: shortcut entries, a flipping news ticker and an auto-playing
 * banner carousel. The constructor makes this holder the click listener for the shortcuts, and
 * onClick maps view ids to activities opened through BaseActivity.openActivity. Each bind rebuilds
 * the ticker and then the banners from MainHeaderInfo. News items open the web page activity, and
 * each banner picks its destination from its jump type and value array. A link or image path that
 * does not contain "http" is treated as relative and prefixed with a fixed base address.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.Html5Activity;
import com.obdator.lexiu.common.JumpType;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.common.widget.BannerView;
import com.obdator.lexiu.entity.bean.MainHeaderInfo;
import com.obdator.lexiu.goods.ui.activity.ShopDetailActivity;
import com.obdator.lexiu.goods.ui.activity.ShopProductActivity;
import com.obdator.lexiu.home.activity.HomeMainActivity;
import com.obdator.lexiu.ui.activity.MapMainActivity;
import com.obdator.lexiu.ui.activity.NewsListActivity;
import com.obdator.lexiu.ui.activity.UserBagActivity;
import com.obdator.lexiu.ui.activity.WorkerDetailActivity;
import com.obdator.lexiu.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private LinearLayout repairLayout, shopLayout, cleanLayout;
    private RelativeLayout newsLayout;
    //轮播
    private BannerView bannerView;
    /**
     * Replaced with a new list on every bindBanners call and handed to BannerView, so the carousel
     * only gets the images of the latest bind.
     */
    private List<View> imageViews;
    private ViewFlipper marqueeView;
    private ImageView discountImage;

    /**
     * Used to inflate ticker entries, create banner ImageViews and start activities, and cast to
     * BaseActivity for shortcut navigation.
     */
    private Context context;


    public HomeHeaderViewHolder(View itemView, Context context) {
        super(itemView);
        repairLayout = (LinearLayout) itemView.findViewById(R.id.layout_go_repair);
        shopLayout = (LinearLayout) itemView.findViewById(R.id.layout_go_shop);
        cleanLayout = (LinearLayout) itemView.findViewById(R.id.layout_go_clean);
        newsLayout = (RelativeLayout) itemView.findViewById(R.id.layout_news);
        discountImage = (ImageView) itemView.findViewById(R.id.iv_discount);

        bannerView = (BannerView) itemView.findViewById(R.id.bannerView);
        marqueeView = (ViewFlipper) itemView.findViewById(R.id.marquee_view);

        repairLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        newsLayout.setOnClickListener(this);
        // The "more" text has no field; its id is routed in onClick to the news list.
        itemView.findViewById(R.id.txt_more).setOnClickListener(this);
        discountImage.setOnClickListener(this);
        this.context = context;
    }

    /**
     * The flipper is refilled with this info's news items on every call, and a null or empty news
     * list leaves it empty. Banners are rebuilt afterwards.
     */
    public void bind(MainHeaderInfo info) {

        //新闻滚动条
        marqueeView.removeAllViews();
        if (CollectionUtils.isNotEmpty(info.getNewsInfos())) {
            for (final MainHeaderInfo.NewsInfo newsInfo : info.getNewsInfos()) {
                View view = createNewsItem(newsInfo);
                marqueeView.addView(view);
            }
        }
        bindBanners(info);
    }


    /**
     * Inflates one ticker entry without a parent, so the ViewFlipper supplies its layout params
     * when the entry is added. The click handler captures this NewsInfo, so each entry opens its
     * own URL.
     */
    private View createNewsItem(final MainHeaderInfo.NewsInfo newsInfo) {
        final View view = View.inflate(context, R.layout.layout_main_news_item, null);
        TextView typeView = (TextView) view.findViewById(R.id.txt_type);
        TextView titleView = (TextView) view.findViewById(R.id.txt_title);

        titleView.setText(newsInfo.getTitle());
        typeView.setText(newsInfo.getType());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Html5Activity.class);
                String url = newsInfo.getUrl();
                // A URL with no "http" in it is joined to the base address, so "news/1.html"
                // becomes the base plus that path. A value that already contains "http" passes
                // unchanged. The title extra is left empty.
                intent.putExtra("url", !url.contains("http") ? "https://mobile.app.example/" + url : url);
                intent.putExtra("title", "");
                context.startActivity(intent);
            }
        });

        return view;
    }


    @Override
    public void onClick(View v) {
        // Each case maps one clicked view id to its destination activity. Ids without a case fall
        // through and nothing happens.
        switch (v.getId()) {
            case R.id.layout_go_repair:
                navigateTo(MapMainActivity.class);
                break;
            case R.id.layout_go_shop:
                navigateTo(ShopProductActivity.class);
                break;
            case R.id.layout_go_clean:
                navigateTo(HomeMainActivity.class);
                break;
            case R.id.iv_discount:
                navigateTo(UserBagActivity.class);
                break;
            case R.id.txt_more:
                navigateTo(NewsListActivity.class);
                break;
        }
    }

    /**
     * When the holder's context is not a BaseActivity, the click is ignored without any message.
     */
    private void navigateTo(Class<?> activityClass) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivity(activityClass);
        }
    }

    /**
     * Same check as above, but passes one key/value pair to openActivity together with the class.
     */
    private void navigateTo(Class<?> activityClass, String key, String value) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivity(activityClass, key, value);
        }
    }


    /**
     * Creates one full-size ImageView per banner, loads its image with rounded corners through
     * Glide and attaches a click handler. On a null or empty banner list it returns before
     * touching bannerView, so the carousel keeps the views from an earlier bind.
     */
    private void bindBanners(MainHeaderInfo info) {
        imageViews = new ArrayList<>();

        if (CollectionUtils.isEmpty(info.getBannerInfos())) {
            return;
        }

        for (final MainHeaderInfo.BannerInfo bannerInfo : info.getBannerInfos()) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // FIT_XY stretches each image to fill the banner, whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageView);

            String imgUrl = bannerInfo.getImgUrl();
            // Image paths follow the same rule as news links: no "http" means the base address is
            // prefixed.
            imgUrl = !imgUrl.contains("http") ? "https://mobile.app.example/" + imgUrl : imgUrl;

            GlideImageLoader.loadRoundedUrl(imageView, imgUrl, context);


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type = bannerInfo.getType();
                    String[] values = bannerInfo.getValue();
                    // A banner with no values ignores taps. This check runs before any branch
                    // reads values[0].
                    if (null == values || values.length == 0) {
                        return;
                    }

                    if (JumpType.TYPE_H5.getType().equals(type)) {
                        Intent intent = new Intent(context, Html5Activity.class);
                        // H5 banners use the first value as the page URL, resolved like any other
                        // relative link.
                        String url = bannerInfo.getValue()[0];
                        intent.putExtra("url", !url.contains("http") ? "https://mobile.app.example/" + url : url);
                        intent.putExtra("title", "");
                        context.startActivity(intent);
                    } else if (type.equals(JumpType.TYPE_WORKER.getType())) {
                        // Worker banners expect at least two values: the user id, then a numeric
                        // type id parsed with Integer.parseInt. For example, {"u1","2"} opens
                        // worker u1 with type 2. A non-numeric second value throws
                        // NumberFormatException.
                        Intent intent = new Intent(context, WorkerDetailActivity.class);
                        intent.putExtra("workerUserId", bannerInfo.getValue()[0]);
                        intent.putExtra("workerTypeId", Integer.parseInt(bannerInfo.getValue()[1]));
                        context.startActivity(intent);
                    } else if (type.equals(JumpType.TYPE_SHOP.getType())) {
                        // Shop banners use only the first value, as the shop user id. A type
                        // matching none of the three branches does nothing.
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        intent.putExtra("shopUserId", bannerInfo.getValue()[0]);
                        context.startActivity(intent);
                    }
                }
            });
        }

        bannerView.setAutoPlay(true);
        // The list is only handed over when at least one banner exists, after autoplay has been
        // switched on.
        bannerView.setViewList(imageViews);
    }


}
