/*
 * Shows a fixed list of views in a pager that scrolls endlessly both ways. getCount reports
 * Integer.MAX_VALUE pages, and each position maps to a view by position modulo the list size, so
 * the same view objects are reused.
 */
package com.obdator.lexiu.common.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {
	
	private List<View> views;
	//视图缓存尺寸
	private final int CACHE_SIZE=3;
	private int realCount;
	
	public LoopPagerAdapter(List<View> views){
		this.views=views;
		// realCount is the divisor for every position lookup, so the list must be non-empty. With
		// 3 views, position 7 maps to index 1.
		this.realCount=views.size();
	}

    /**
     * 只有 view 数量超过缓存大小（3个）时才移除 view
     */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// With three or fewer views, pages stay attached, and instantiateItem detaches a view from
		// its current parent before adding it again.
		if(views.size()>CACHE_SIZE){
			container.removeView(views.get(position%realCount));
		}
	}

    /**
     * 按 position 取余复用 view，先从原父布局移除再添加
     */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewGroup vp= (ViewGroup) views.get(position%realCount).getParent();
		if (vp!=null){
			vp.removeView(views.get(position%realCount));
		}
		container.addView(views.get(position%realCount));
		return views.get(position%realCount);
	}

	/**
	 * 关键处理-两端无限滑动
	 */
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

}
