package com.obdator.lexiu.common.img;

import android.widget.ImageView;

/**
 *@file ImageLoader.java
 *@fileBief 图片加载工具类
 */
public class ImageLoader {

	// 预留接口，当前不做任何加载
	public void load(ImageView imgView, String url) {
	}
}
