package com.obdator.lexiu.common.img.glide;

import android.content.Context;

import com.bumptech.glide.l;
import com.bumptech.glide.m;

/**
 * Glide自定义缓存
 */
public class GlideCacheModule implements com.bumptech.glide.e.a_2 {
	@Override
	public void a(Context context, m builder) {
		// The size is passed as 1000 together with an empty string; the second callback leaves the
		// built instance unchanged.
		final int GLIDE_CACHE_SIZE_INTERNAL = 1000;
		builder.a(new com.bumptech.glide.load.b.b.d("", GLIDE_CACHE_SIZE_INTERNAL));
	}

	@Override
	public void a(Context context, l glide) {

	}
}
