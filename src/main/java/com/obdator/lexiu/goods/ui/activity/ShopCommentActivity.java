/*
 * Shows a shop's comments in a RecyclerView whose adapter reads the same items list the activity
 * edits. loadComments fetches one page through ShopModel, the scroll listener asks for the next
 * page, and the pull handler restarts at zero. Items mixes CommentInfo objects with the strings
 * "loading", "empty_comment" and "error", which the callbacks add or remove.
 */
package com.obdator.lexiu.goods.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.entity.bean.CommentInfo;
import com.obdator.lexiu.goods.ui.order.ShopModel;
import com.obdator.lexiu.ui.adapter.CommentAdapter;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments of a shop (extra "shopUserId"), a page at a time: the next page loads when the
 * end of the list is in view, a pull reloads from the start.
 */
public class ShopCommentActivity extends TitleBackActivity {

    private final List<Object> items = new ArrayList<>();
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommentAdapter adapter;
    private ShopModel shopModel;
    private String shopUserId;
    /**
     * Comments held so far, which is also the start position of the next page; e.g. a page of 10
     * loaded at 20 makes it 30.
     */
    private int loadedCount;
    /**
     * The reported total; a failure sets it to zero, which stops paging until a pull reloads.
     */
    private int totalCount;
    /**
     * Keeps scrolling from starting a second request while one is in flight.
     */
    private boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_comment);
        setTitleText("评价");
        shopUserId = getIntent().getStringExtra("shopUserId");
        shopModel = new ShopModel(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                loadComments(0);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(items, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Pages only when nothing is loading, more comments remain and the last item is in
                // view; e.g. with 30 of 45 loaded it asks for the page starting at 30.
                if (!loading && loadedCount < totalCount && last == items.size() - 1) {
                    loadComments(loadedCount);
                }
            }
        });
        loadComments(0);
    }

    private void loadComments(final int posStart) {
        loading = true;
        if (posStart == 0) {
            // A restart empties the list so comments from an earlier load are not kept.
            items.clear();
        }
        adapter.addLoading();
        adapter.notifyDataSetChanged();
        shopModel.loadOrderComments(shopUserId, posStart, AppConstants.PAGE_SIZE, new ShopModel.CommentListCallback() {
            @Override
            public void onCommentsLoaded(ArrayList<CommentInfo> comments, int total) {
                // remove(Object) drops only the first "loading" entry.
                items.remove("loading");
                items.addAll(comments);
                loadedCount = posStart + comments.size();
                totalCount = total;
                // Items stay empty only when the first page returns no comments, so the marker
                // appears only then.
                if (items.isEmpty()) {
                    items.add("empty_comment");
                }
                finishLoad();
            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String error) {
                items.remove("loading");
                // The error marker goes after comments already shown, so a failed later page keeps
                // the earlier ones.
                items.add("error");
                totalCount = 0;
                finishLoad();
            }
        });
    }

    private void finishLoad() {
        loading = false;
        refreshLayout.refreshComplete();
        adapter.notifyDataSetChanged();
    }
}
