/*
 * Paged comment list for one worker, identified by the workerUserId extra. loadComments asks the
 * presenter for comments starting at offset posStart. showComments replaces the list when posStart
 * is 0 and appends otherwise, then advances posStart and records the server's totalCount.
 * Pull-to-refresh resets posStart to 0, and reaching the last fully visible row asks for the next
 * page when idle allows it.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.bean.CommentInfo;
import com.obdator.lexiu.ui.adapter.CommentWorkAdapter;
import com.obdator.lexiu.ui.view.WorkerCommentView;
import com.obdator.lexiu.ui.presenter.CommentPresenter;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrDefaultHandler;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WorkerCommentActivity extends TitleBackActivity implements WorkerCommentView {
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private CommentWorkAdapter adapter;
    private CommentPresenter presenter;
    private ImageView emptyIcon;
    private List<Object> comments = new ArrayList<>();
    private String workerUserId;
    private int totalCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        setTitleText("评论");
        initView();
        // Read after initView but before the first loadComments. A missing extra gives null, which
        // is passed to the presenter as it is.
        workerUserId = getIntent().getStringExtra("workerUserId");
        presenter = new CommentPresenter(this ,this);
        loadComments();
    }

    private void initView() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_content);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Resetting to 0 makes showComments clear the old rows instead of appending the
                // first page after them.
                posStart = 0;
                loadComments();
            }
        });
        emptyIcon = (ImageView) findViewById(R.id.iv_404);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CommentWorkAdapter(comments,this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once the list holds as many comments as the server's total and its last row is
                // fully visible, a toast reports that everything is loaded.
                if(comments.size()==totalCount&&isLastItemVisible()){
                    ToastUtils.showToast("已全部加载");
                }
                // idle acts as an in-flight guard. loadComments clears it and showEmpty sets
                // it again, so repeated scroll events start only one request at a time.
                if(isLastItemVisible()&&idle){
                    loadComments();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void showComments(ArrayList<CommentInfo> commentInfos, int totalCount) {
        // Holds the server's full count, which the scroll listener compares with comments.size().
        this.totalCount = totalCount;
        refreshLayout.refreshComplete();
        // The list is cleared only for the first page; later pages are appended.
        if(posStart==0)
        comments.clear();
        // posStart counts the comments received. After two loads of 10 it is 20, and that
        // value goes to the next loadComments call.
        posStart += commentInfos==null?0:commentInfos.size();
        if(commentInfos!=null)
        comments.addAll(commentInfos);
        adapter.notifyDataSetChanged();
        // The icon check uses the whole merged list, not just this page, so an empty later page
        // does not bring the empty icon back.
        emptyIcon.setVisibility(View.GONE);
        if(comments==null||comments.size()==0){
            ToastUtils.showToast("暂无评论");
            emptyIcon.setVisibility(View.VISIBLE);
        }
    }

    private boolean idle = true;
    private int posStart=0;
    /**
     * idle is cleared before the request goes out. posStart is sent unchanged and advances only
     * when showComments receives rows.
     */
    private void loadComments() {
        idle = false;
        presenter.loadComments(workerUserId,posStart);
    }

    /**
     * findLastCompletelyVisibleItemPosition returns -1 when no row is fully visible, and an empty
     * list also gives comments.size() - 1 = -1, so this is true for an empty list. With 20 rows,
     * it is true once row 19 is fully on screen.
     */
    public boolean isLastItemVisible() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        return lastVisiblePosition == comments.size() - 1;
    }

    @Override
    public void showEmpty() {
        if(refreshLayout!=null)
        refreshLayout.refreshComplete();
        idle = true;
    }
}
