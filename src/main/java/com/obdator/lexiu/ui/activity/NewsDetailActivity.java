/*
 * Static news-detail screen: inflates its layout, sets its title, and leaves click handling to the
 * TitleBackActivity base.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;

public class NewsDetailActivity extends TitleBackActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		setTitleText("安居快报");
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
	}
	
}
