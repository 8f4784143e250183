/*
 * Binds one menu entry to a list row: it shows the entry's name, its message and a rounded photo,
 * and makes the whole row open HomePreOrderActivity for that entry. The Context given at
 * construction is used both to load the image and to start the activity.
 */
package com.obdator.lexiu.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.entity.response.home.HomeMenuEntity;
import com.obdator.lexiu.home.activity.HomePreOrderActivity;

public class HomeMenuViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout rootLayout;
    private ImageView photoImage;
    private TextView descText;
    private TextView nameText;
    private Context context;

    public HomeMenuViewHolder(View view, Context context) {
        super(view);
        rootLayout = view.findViewById(R.id.rl_layout);
        photoImage = view.findViewById(R.id.iv_photo);
        descText = view.findViewById(R.id.txt_desc);
        nameText = view.findViewById(R.id.txt_name);
        this.context = context;
    }

    public void bind(HomeMenuEntity entity) {
        nameText.setText(entity.getGoodsDirecName());
        descText.setText(entity.getMsg());
        // goodsPhoto is appended to a fixed base address. If it is null, string concatenation puts
        // the text null into the URL.
        String imgUrl = "https://mobile.app.example/" + entity.getGoodsPhoto();
        GlideImageLoader.loadRoundedUrl(photoImage,imgUrl,context);
        // Each bind sets a new listener that replaces the old one, so a recycled row always opens
        // the entry it currently shows.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomePreOrderActivity.class);
                intent.putExtra("itemId",entity.getGoodsDirecId());
                context.startActivity(intent);
            }
        });
    }
}
