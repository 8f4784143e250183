/*
 * Shows order photos in a RecyclerView, one item_order_photo row per entry in an array of image
 * paths or URLs. bindPhoto sets spacing by position and loads the image with rounded corners. A
 * tap opens OrderPhotoBrowseActivity with the tapped position and the whole array.
 */
package com.obdator.lexiu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.ui.activity.OrderPhotoBrowseActivity;

public class OrderPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private String[] imageUrls;

    public OrderPhotoAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflateItemView(parent, R.layout.item_order_photo));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates PhotoViewHolder.
        bindPhoto((PhotoViewHolder) viewHolder, position);
    }

    void bindPhoto(final PhotoViewHolder holder, final int position) {
        // Sets right padding in pixels. With three photos, positions 0 and 1 get 10 and position 2
        // gets 20; a single photo keeps its layout padding.
        if (getItemCount() > 1) {
            if (position == getItemCount() - 1) {
                holder.rootView.setPadding(0, 0, 20, 0);
            } else {
                holder.rootView.setPadding(0, 0, 10, 0);
            }
        }
        // position is captured as final, so the extra is the index at bind time.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderPhotoBrowseActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("imgUrls", imageUrls);
                context.startActivity(intent);
            }
        });
        // A path on the host is prefixed; entries containing "http" stay, as in BannerPagerAdapter.
        String url = imageUrls[position];
        GlideImageLoader.loadRoundedUrl(holder.imageView, !url.contains("http") ? "https://mobile.app.example/" + url : url, context);
    }

    private View inflateItemView(ViewGroup v, int id) {
        return LayoutInflater.from(context).inflate(id, v, false);
    }

    @Override
    public int getItemCount() {
        // A null array gives no rows.
        return imageUrls == null ? 0 : imageUrls.length;
    }

    /**
     * Holds the row root for padding and the image view for loading and clicks.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imageView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
