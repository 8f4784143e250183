/*
 * Static helpers that start Glide loads into an ImageView: one decodes a drawable resource as a
 * GIF, and two load a URL through RoundedCornersTransformation, one of them also showing a given
 * resource while loading and on failure.
 */
package com.obdator.lexiu.common.img.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obdator.lexiu.common.util.DensityUtil;

/**
 * Glide工具类
 * <p>
 * 【使用方法】
 * Glide.with(context).load(url).placeholder(placeholder)
 * .error(error).fallback(fallback)
 * .into(target);
 */
public class GlideImageLoader {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ROUNDED = 1;

    public static void loadResId(Context context, ImageView img, int resId) {
        // Boxing the id to Integer makes Glide treat it as a resource id, and asGif means the
        // resource must decode as a GIF.
        Glide.with(context).load(Integer.valueOf(resId))
                .asGif()
                .into(img);
    }

    public static void loadRoundedUrl(ImageView img, String url, Context context) {
        // The value from DensityUtil.px2dip is passed as the transformation's dp argument, which
        // RoundedCornersTransformation multiplies by the screen density to get the corner radius
        // in pixels.
        Glide.with(img.getContext()).load(url)
                .transform(new BitmapTransformation[]{new RoundedCornersTransformation(img.getContext(), DensityUtil.px2dip(15.0F, context))})
                .into(img);
    }

    public static void loadRoundedUrlWithPlaceholder(ImageView img, String url, Context context, int defaultResId) {
        // The same resource serves as both the placeholder and the error image.
        Glide.with(img.getContext()).load(url)
                .transform(new BitmapTransformation[]{new RoundedCornersTransformation(img.getContext(), DensityUtil.px2dip(15.0F, context))})
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(img);
    }


}
