/*
 * Fills the shop detail header with the name, service count, address, description and comment
 * total. The shop images come from one comma-separated field, and each becomes an ImageView page
 * in a non-autoplaying banner. Tapping a page opens the photo browser at that image, "more" opens
 * the shop's comments, and the call icon passes the shop's number to the CallPhoneHelper given at
 * construction.
 */
package com.obdator.lexiu.goods.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.common.widget.BannerView;
import com.obdator.lexiu.goods.CallPhoneHelper;
import com.obdator.lexiu.goods.entity.ShopDetailEntity;
import com.obdator.lexiu.goods.ui.activity.ShopCommentActivity;
import com.obdator.lexiu.ui.activity.OrderPhotoBrowseActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailViewHolder extends RecyclerView.ViewHolder {
    private BannerView banner;
    private TextView nameText, serviceCountText, addressText, descText, areaText, commentText, moreText;
    private ImageView callIcon;

    private List<View> imageViews;

    private Context context;
    private CallPhoneHelper callback;

    /**
     * initViews runs before context is stored; this order works because it touches only itemView.
     */
    public ShopDetailViewHolder(View itemView, Context context,CallPhoneHelper callback) {
        super(itemView);
        initViews(itemView);
        this.context=context;
        this.callback=callback;

    }

    private void initViews(View itemView) {
        banner = (BannerView) itemView.findViewById(R.id.banner);
        nameText = (TextView) itemView.findViewById(R.id.txt_name);
        serviceCountText = (TextView) itemView.findViewById(R.id.txt_service_count);
        addressText = (TextView) itemView.findViewById(R.id.txt_address);
        descText = (TextView) itemView.findViewById(R.id.txt_desc);
        areaText = (TextView) itemView.findViewById(R.id.txt_area);
        commentText = (TextView) itemView.findViewById(R.id.txt_comment);
        callIcon = (ImageView) itemView.findViewById(R.id.iv_call);
        moreText = (TextView) itemView.findViewById(R.id.txt_more);
    }

    public void bindShopInfo(final ShopDetailEntity.ShopInfo data) {
        nameText.setText(data.getShopname());
        // A null service count shows empty text rather than "null".
        serviceCountText.setText(data.getServiceNum() == null ? "" : data.getServiceNum() + "");
        addressText.setText(data.getAddr());
        descText.setText(data.getContent());
        commentText.setText("评价(" + data.getTotalComment() + ")");

        // A fresh list on each bind means the banner's pages are replaced, not appended to.
        this.imageViews = new ArrayList<>();
        // "a.jpg,b.jpg" gives two pages. An empty field still splits into one empty entry, so one
        // page is built.
        final String[] shopImages = data.getShopImg().split(",");
        for (int i = 0; i < shopImages.length; i++) {
            final ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The entry is rewritten in the array itself, so the loader and the click handler,
            // which shares this array, both see the prefixed value.
            shopImages[i] = "https://mobile.shop.example/" + shopImages[i];
            GlideImageLoader.loadRoundedUrl(imageView, shopImages[i], context);
            imageViews.add(imageView);
            // The tag holds the page index, so a tap opens the browser at that image. The browser
            // receives the shop-host URLs.
            imageView.setTag(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderPhotoBrowseActivity.class);
                    intent.putExtra("position", (int) imageView.getTag());
                    intent.putExtra("imgUrls", shopImages);
                    context.startActivity(intent);
                }
            });
        }
        // The banner is handed the complete page list only after every ImageView exists.
        banner.setAutoPlay(false);
        banner.setViewList(imageViews);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopCommentActivity.class);
                intent.putExtra("shopUserId", data.getShopUserId());
                context.startActivity(intent);
            }
        });

        callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialing is left to the helper, which receives only the shop's mobile number.
                callback.callPhone(data.getMob());
            }
        });

    }
}
