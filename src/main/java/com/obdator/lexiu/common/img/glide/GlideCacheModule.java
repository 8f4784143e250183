/*
 * Plugs into Glide's setup to replace the default disk cache with a DiskLruCacheFactory whose size
 * limit, in bytes, is fixed at 1000; no extra components are registered.
 */
package com.obdator.lexiu.common.img.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide自定义缓存
 */
public class GlideCacheModule implements GlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		final int GLIDE_CACHE_SIZE_INTERNAL = 1000;
		builder.setDiskCache(new DiskLruCacheFactory("", GLIDE_CACHE_SIZE_INTERNAL));
	}

	@Override
	public void registerComponents(Context context, Glide glide) {

	}
}
