/*
 * Shows the user's coupons in a RecyclerView backed by one adapter kept for the fragment's
 * lifetime. onVisibleToUser calls loadData, which asks a new MainDataPresenter for the list; on
 * success the adapter's items are replaced and the empty layout is shown only when the result has
 * no entries.
 */
package com.obdator.lexiu.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.LazyLoadFragment;
import com.obdator.lexiu.entity.response.discount.DiscountEntity;
import com.obdator.lexiu.ui.adapter.DiscountBagAdapter;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.ui.presenter.MainDataPresenter;

import java.util.List;

/**
 * My coupons: the user's unused coupons, loaded each time the page is shown, or an empty state.
 */
public class BagFragment extends LazyLoadFragment {

    /**
     * Created with the fragment, not the view, so a recreated RecyclerView gets the items already
     * loaded.
     */
    private DiscountBagAdapter adapter = new DiscountBagAdapter();
    private View emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bag, container, false);
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.recycleview);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        return rootView;
    }

    @Override
    protected void loadData() {
        // The host is cast to BaseActivity, so this fragment only works inside such an activity; a
        // fresh presenter is made for every load.
        new MainDataPresenter((BaseActivity) getActivity()).loadDiscountList(new BasePresenter.ResultCallback<List<DiscountEntity>>() {
            @Override
            public void onSuccess(List<DiscountEntity> discounts) {
                adapter.replaceItems(discounts);
                // discounts must be non-null here; emptyLayout is the one from the latest
                // onCreateView.
                emptyLayout.setVisibility(discounts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    protected void onVisibleToUser() {
        loadData();
    }
}
