/*
 * Shows one shop in a RecyclerView backed by the items list: first the shop details, then up to
 * three comments. The comment request starts only inside the detail success callback, so comments
 * always follow the ShopInfo item and never load when the detail fails. The adapter shares items
 * with the activity and receives callPhoneHelper, whose permission results this activity forwards.
 */
package com.obdator.lexiu.goods.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.widget.MultiStateView;
import com.obdator.lexiu.entity.bean.CommentInfo;
import com.obdator.lexiu.goods.CallPhoneHelper;
import com.obdator.lexiu.goods.adapter.ShopDetailAdapter;
import com.obdator.lexiu.goods.entity.ShopDetailEntity;
import com.obdator.lexiu.goods.ui.order.ShopModel;
import com.obdator.lexiu.ui.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop (extra "shopUserId"): photos, details, call, and its first comments.
 */
public class ShopDetailActivity extends TitleBackActivity {

    /**
     * Page size of the single comment request, which starts at position 0.
     */
    private static final int FIRST_COMMENT_COUNT = 3;

    private final List<Object> items = new ArrayList<>();
    private MultiStateView stateView;
    private ShopDetailAdapter adapter;
    private CallPhoneHelper callPhoneHelper;
    private ShopModel shopModel;
    private String shopUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        setTitleText("商家详情");
        shopUserId = getIntent().getStringExtra("shopUserId");
        stateView = (MultiStateView) findViewById(R.id.multi_state_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        callPhoneHelper = new CallPhoneHelper(this);
        adapter = new ShopDetailAdapter(items, this, callPhoneHelper);
        recyclerView.setAdapter(adapter);
        shopModel = new ShopModel(this);

        // State 1 is set before the request; success switches to 0 and failure to 2.
        stateView.setViewState(1);
        shopModel.loadShopDetail(shopUserId, new BasePresenter.ResultCallback<ShopDetailEntity>() {
            @Override
            public void onSuccess(ShopDetailEntity detail) {
                // Clearing first makes ShopInfo the first item, ahead of whatever addLoadingItem
                // adds.
                items.clear();
                items.add(detail.getShopInfo());
                adapter.addLoadingItem();
                adapter.notifyDataSetChanged();
                stateView.setViewState(0);
                // Chained here so the comment list is built only after the shop item is in place.
                loadComments();
            }

            @Override
            public void onFailure(String error) {
                stateView.setViewState(2);
            }
        });
    }

    private void loadComments() {
        // The totalCount the callback receives is not used; only the returned comments are shown.
        shopModel.loadOrderComments(shopUserId, 0, FIRST_COMMENT_COUNT, new ShopModel.CommentListCallback() {
            @Override
            public void onCommentsLoaded(ArrayList<CommentInfo> comments, int totalCount) {
                items.remove("loading");
                // An empty result shows the "empty_comment" marker in place of comments.
                if (comments.isEmpty()) {
                    items.add("empty_comment");
                } else {
                    items.addAll(comments);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String error) {
                // On failure the "loading" entry gives way to an "error" marker while the shop
                // details stay shown.
                items.remove("loading");
                items.add("error");
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every result, whatever the requestCode, so callPhoneHelper can act on the ones
        // it asked for.
        callPhoneHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
