/*
 * Binds one topic to a row: a rounded background image loaded through GlideImageLoader, the name
 * and description, and a tap that opens TopicAcitvity with the topic id. Relative photo paths get
 * a host prefix before loading. The stored Context serves both the image loader and the launch,
 * which happens only when that Context is a BaseActivity.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.common.util.StringUtils;
import com.obdator.lexiu.entity.bean.MainTopicInfo;
import com.obdator.lexiu.ui.activity.TopicAcitvity;

public class MainTopicViewHolder extends RecyclerView.ViewHolder {

    private ImageView backgroundImage;
    private RelativeLayout layoutItem;
    private TextView titleText;
    private TextView descText;
    private TextView browseText;
    /**
     * Used both for image loading and, when it is a BaseActivity, for opening the topic.
     */
    private Context context;

    public MainTopicViewHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;
        backgroundImage = (ImageView) itemView.findViewById(R.id.iv_backgroud);
        layoutItem = (RelativeLayout) itemView.findViewById(R.id.layout_item);
        titleText = (TextView) itemView.findViewById(R.id.txt_title);
        descText = (TextView) itemView.findViewById(R.id.txt_desc);
        browseText = (TextView) itemView.findViewById(R.id.txt_browser);
    }

    public void bind(final MainTopicInfo info) {

        String photo = info.getPhoto();
        // Only non-empty values lacking "http" get the host prefix. Null or empty passes to the
        // loader unchanged, and "http" anywhere in the value counts as an absolute URL.
        if (StringUtils.isNotEmpty(photo) && !photo.contains("http")) {
            // For example "img/a.png" becomes the prefix followed by "img/a.png"; the prefix
            // already ends with a slash, so paths are expected without a leading one.
            photo = "https://app.service.example/" + photo;
        }
        // Called even when photo is null or empty; how that shows is left to GlideImageLoader.
        GlideImageLoader.loadRoundedUrl(backgroundImage, photo, context);

        titleText.setText(info.getName());

        descText.setText(info.getDescript());

        // Replaced on each bind, so a recycled row opens the topic it now shows.
        layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String concatenation turns the id into its text form for the string extra.
                openActivity(TopicAcitvity.class, "id", "" + info.getId());
            }
        });
    }

    private void openActivity(Class<?> activityClass, String key, String value) {

        // Only a BaseActivity context can open the topic. With any other context the click does
        // nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).openActivity(activityClass, key, value);
        }
    }


}
