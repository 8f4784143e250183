/*
 * Shows prices in a vertical list with pull-to-refresh. When the view is created it binds the
 * widgets and then builds a PricePresenter from the hosting MainActivity and this fragment, and
 * asks it to load prices. Each pull asks again. The presenter answers through showPrices or
 * stopRefresh, and both of them end the refresh animation. The adapter is handed the same list
 * that this fragment changes, so each update edits that list in place and then calls
 * notifyDataSetChanged.
 */
package com.obdator.lexiu.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseFragment;
import com.obdator.lexiu.entity.bean.PriceRemarkInfo;
import com.obdator.lexiu.entity.response.PriceListEntity;
import com.obdator.lexiu.ui.adapter.PriceListAdapter;
import com.obdator.lexiu.ui.activity.MainActivity;
import com.obdator.lexiu.ui.view.PriceView;
import com.obdator.lexiu.ui.presenter.PricePresenter;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PriceFragment extends BaseFragment implements PriceView {

    private ImageButton backButton;
    private TextView locationText;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Bundle key for the back-button flag. newInstance writes it and onCreate reads it.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stays false when no arguments were supplied. initViews reads it, so it has to be set in
     * onCreate, which runs before onCreateView.
     */
    private boolean showBackButton;
    private View rootView;
    private PricePresenter presenter;
    /**
     * The adapter keeps this exact list, so it is changed in place and never reassigned. It holds
     * PriceListEntity rows followed by one PriceRemarkInfo entry.
     */
    private List<Object> data = new ArrayList<>();
    private PriceListAdapter adapter;

    public static PriceFragment newInstance(boolean showBackButton) {
        PriceFragment fragment = new PriceFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, showBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showBackButton = getArguments().getBoolean(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_price, null);

        if (rootView != null) {
            // initViews must run before the presenter loads, because the results go to
            // refreshLayout and the adapter, which it creates.
            initViews(rootView);

            // The cast needs the host activity to be a MainActivity, or it throws
            // ClassCastException.
            presenter = new PricePresenter((MainActivity) getActivity(), this);
            presenter.loadPrices();
        }
        return rootView;
    }

    @Override
    public void showPrices(ArrayList<PriceListEntity> priceList) {
        refreshLayout.refreshComplete();
        // The list is replaced, not appended to. For example, three prices give four rows, with
        // the remark entry last, and an empty list gives one row.
        data.clear();
        data.addAll(priceList);

        PriceRemarkInfo remarkInfo = new PriceRemarkInfo();
        data.add(remarkInfo);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Ends the refresh animation when a load finishes without new data.
        refreshLayout.refreshComplete();
    }

    private void initViews(View rootView) {
        backButton = (ImageButton) rootView.findViewById(R.id.img_back);
        // INVISIBLE keeps the button's space in the layout, which GONE would not.
        backButton.setVisibility(showBackButton? View.VISIBLE : View.INVISIBLE);

        locationText = (TextView) rootView.findViewById(R.id.txt_loc);

        refreshLayout = (PtrClassicFrameLayout)rootView.findViewById(R.id.layout_content);
        refreshLayout.setEnabled(true);
        refreshLayout.setPtrHandler(new OnRefreshHandler(){

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // The presenter field is read when the user pulls, and onCreateView has set it by
                // then, even though it is still null while this handler is built.
                presenter.loadPrices();
            }
        });

        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycleview_price);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Passes the same data instance that showPrices later fills.
        adapter = new PriceListAdapter(data, getActivity());
        recyclerView.setAdapter(adapter);
    }

}
