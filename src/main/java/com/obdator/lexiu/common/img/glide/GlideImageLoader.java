package com.obdator.lexiu.common.img.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.bumptech.glide.load.resource.bitmap.e;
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
        l.c(context).a(Integer.valueOf(resId))
                .p()
                .a(img);
    }

    public static void loadRounded(ImageView img, String url, Context context) {
        // The context parameter only feeds the px2dip conversion of 15; the request and the
        // transformation use the ImageView's context. The transformation then multiplies the int
        // result by the system density.
        l.c(img.getContext()).a(url)
                .a(new e[]{new RoundedCornersTransformation(img.getContext(), DensityUtil.px2dip(15.0F, context))})
                .a(img);
    }

    public static void loadRounded(ImageView img, String url, Context context, int defaultResId) {
        l.c(img.getContext()).a(url)
                .a(new e[]{new RoundedCornersTransformation(img.getContext(), DensityUtil.px2dip(15.0F, context))})
                .j(defaultResId)
                .d(defaultResId)
                .a(img);
    }


}
