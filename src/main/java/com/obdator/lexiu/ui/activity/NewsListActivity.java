/*
 * News list screen: MainDataPresenter fetches the whole list, a RecyclerView shows it, and
 * pull-to-refresh or reaching the bottom fetches it again. Each successful fetch replaces the
 * adapter contents, scrolls to the top and records the count in totalCount. The scroll listener
 * compares against that count to tell the user everything is loaded. A failed fetch only stops the
 * refresh indicator and shows the error.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.response.NewsEntity;
import com.obdator.lexiu.ui.adapter.NewsListAdapter;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.ui.presenter.MainDataPresenter;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.List;

public class NewsListActivity extends TitleBackActivity implements View.OnClickListener {
	private PtrClassicFrameLayout  refreshLayout;
	private TextView descText;
	private RecyclerView recyclerView;
	private NewsListAdapter adapter;
	private MainDataPresenter presenter;
	/**
	 * Stays true until the first successful load, so reaching the bottom also retries after failed
	 * loads.
	 */
	private boolean hasMore = true;
	/**
	 * Item count after the last successful load; 0 before any.
	 */
	private int totalCount;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		presenter = new MainDataPresenter(this);
		setTitleText("安居快报");
		initViews();
	}
	private void initViews(){
		recyclerView=(RecyclerView)findViewById(R.id.recycleview_order);
		descText=(TextView)findViewById(R.id.txt_desc);
		refreshLayout=(PtrClassicFrameLayout)findViewById(R.id.layout_content);
		refreshLayout.refreshComplete();
		// Pulling down reloads the whole list, which the success callback clears and refills.
		refreshLayout.setPtrHandler(new OnRefreshHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				//清空已有数据
				loadNews();
			}
		});
	recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager=new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		adapter=new NewsListAdapter(this);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Called on every scroll state change. Reaching the bottom loads the list again
				// only while hasMore is true, that is until a load has brought the whole list.
				if (adapter.getItemCount() == totalCount && isAtBottom()) {
					// Before any load, totalCount is 0 and the empty list counts as at the bottom,
					// so this toast can show then too.
					ToastUtils.showToast("已全部加载");
				}
				if (isAtBottom()) {
					//延迟加载
					if (hasMore) loadNews();
				}
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		recyclerView.setAdapter(adapter);
		// The first load runs once the adapter is attached.
		loadNews();
	}
	private void loadNews(){
		presenter.loadNewsList(new BasePresenter.ResultCallback<List<NewsEntity>>() {
			@Override
			public void onSuccess(List<NewsEntity> values) {
				// The refresh indicator is stopped on both outcomes.
				refreshLayout.refreshComplete();
				adapter.clear();
				adapter.addAll(values);
				// The answer is the whole list: everything is shown and there is no more to load.
				totalCount = adapter.getItemCount();
				hasMore = false;
				// Jumps to the top so the new list is shown from its first item.
				recyclerView.scrollToPosition(0);
				adapter.notifyDataSetChanged();
				descText.setText("");
				// descText is cleared first, so an earlier empty message goes away once news
				// arrives.
				if (adapter.getItemCount()==0)
					descText.setText("暂无新闻");
			}
			@Override
			public void onFailure(String error) {
				refreshLayout.refreshComplete();
				ToastUtils.showToast(error);
			}
		});
	}
	/**
	 * True when the last fully visible item is the adapter's last one. For an empty adapter both
	 * sides are -1 (RecyclerView.NO_POSITION and 0 - 1), so an empty list always counts as at the
	 * bottom.
	 */
	public boolean isAtBottom() {
		LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
		if (manager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
			return true;
		}
		return false;
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
	}
	
}
