/*
 * Binds one news item to a list row. It loads a rounded photo, shows the creation date and the
 * text as the title, and makes a tap on the row open the article in Html5Activity. Any photo or
 * article address without "http" in it is treated as a path and gets the service host prefixed.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseViewHolder;
import com.obdator.lexiu.base.Html5Activity;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.common.util.DateUtils;
import com.obdator.lexiu.entity.response.NewsEntity;
import com.obdator.lexiu.ui.activity.NewsListActivity;

public class NewsViewHolder extends BaseViewHolder<NewsEntity> {

    private RelativeLayout layout;
    private ImageView photo;
    private TextView titleText;
    private TextView tagText;
    private TextView timeText;

    public NewsViewHolder(View itemView) {
        super(itemView);

        layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
        photo = (ImageView) itemView.findViewById(R.id.iv_photo);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        tagText = (TextView) itemView.findViewById(R.id.tv_tag);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
    }

    public void bind(final NewsEntity news, final NewsListActivity activity) {

        String photoUrl = news.getPhotoUrl();
        // A value like "img/a.png" becomes the host followed by "img/a.png". A value with "http"
        // anywhere in it is used unchanged.
        if(!photoUrl.contains("http")) {
            photoUrl = "https://app.service.example/" + photoUrl;
        }
        GlideImageLoader.loadRoundedUrl(photo, photoUrl, activity);

        // crttime is in seconds. Multiplying by 1000L turns it into milliseconds in long
        // arithmetic, so large values cannot overflow an int.
        timeText.setText(DateUtils.formatDate(news.getCrttime() * 1000L, null));
        titleText.setText(news.getText());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Html5Activity.class);
                String url = news.getUrl();
                if(!url.contains("http")) {
                    url = "https://app.service.example/" + url;
                }
                intent.putExtra("url", url);

                // An empty title is passed, so the web page supplies whatever heading shows.
                intent.putExtra("title", "");
                activity.startActivity(intent);
            }
        });
    }
}
