/*
 * Shows a paged list of orders of one mold (2 here) with pull-to-refresh and load-more on scroll.
 * Every full reload goes through autoRefresh: the lazy loadData hook, onVisibleToUser and a
 * VisibleEvent from the bus all trigger the refresh handler. That handler resets offset to 0 and
 * calls loadOrders. Scrolling to the last fully visible row fetches the next page from the current
 * offset, and canLoadMore blocks a second request until the first returns or fails. Results
 * replace the list when offset is 0 and are appended otherwise.
 */
package com.obdator.lexiu.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.LazyLoadFragment;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.VisibleEvent;
import com.obdator.lexiu.goods.adapter.ShopOrderListAdapter;
import com.obdator.lexiu.goods.entity.ShopOrderEntity;
import com.obdator.lexiu.goods.ui.order.ShopOrderPresenter;
import com.obdator.lexiu.ui.activity.MainActivity;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OrderListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderListFragment extends LazyLoadFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShopOrderListAdapter adapter;
    private List<Object> orderList = new ArrayList<>();

    /**
     * Total order count reported with the last result; it is compared with the list size only to
     * decide on the end-of-list toast.
     */
    private int totalCount;
    /** The kind of order listed: 2 home service here, 1 goods in OrderFragment. */
    protected int mold = 2;
    private ShopOrderPresenter presenter;
    private TextView emptyView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OrderListFragment.
     */
    public static OrderListFragment newInstance(String param1, String param2) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_order, null);
        if (rootView != null) {
            initView(rootView);
            BusProvider.register(this);
            // The cast requires the host activity to be a MainActivity.
            presenter = new ShopOrderPresenter((MainActivity) getActivity());
        }
        return rootView;
    }

    /**
     * OrdersPagerFragment posts this event when it becomes visible; handling it clears the empty
     * text and restarts the list from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisibleEvent(VisibleEvent event) {
        if (emptyView != null)
            emptyView.setText("");
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    private void initView(View rootView) {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.layout_content);
        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from the first page; the result handler then sees
                // offset 0 and clears the old rows.
                offset = 0;
                loadOrders();
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_order);
        emptyView = (TextView) rootView.findViewById(R.id.txt_desc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShopOrderListAdapter(orderList, getActivity(), mold);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Shows a toast when the list already holds totalCount rows and its end is in
                // view.
                if (orderList.size() == totalCount && isLastItemVisible()) {
                    ToastUtils.showToast("已全部加载");
                }
                // Loads the next page when the end is in view and no request is pending.
                if (isLastItemVisible() && canLoadMore) {
                    loadOrders();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * True when the last fully visible position is the list's last index. On an empty list both
     * sides are -1 (RecyclerView.NO_POSITION), so it returns true.
     */
    public boolean isLastItemVisible() {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
        return lastItemPosition == orderList.size() - 1;
    }

    /**
     * Number of orders already loaded, used as the start of the next request; refresh resets it to
     * 0.
     */
    private int offset = 0;
    /**
     * False while a request is in flight; onLoadFinished sets it back to true after both a result
     * and a failure.
     */
    private boolean canLoadMore = true;

    private void loadOrders() {
        emptyView.setText("");
        canLoadMore = false;
        presenter.getOrderList(offset,
                AppConstants.PAGE_SIZE,
                mold,
                new ShopOrderPresenter.ListCallback<ArrayList<ShopOrderEntity>>() {
                    @Override
                    public void onResult(ArrayList<ShopOrderEntity> result, int count) {
                        onLoadFinished();
                        totalCount = count;
                        refreshLayout.refreshComplete();
                        // An offset of 0 means a first page or a refresh, so the old rows are
                        // dropped before the new ones are added.
                        if (offset == 0) {
                            orderList.clear();
                        }
                        // A null result counts as zero rows. Example with pages of 10: offset goes
                        // from 0 to 10 after the first page and to 20 after the second, and an
                        // empty page leaves it unchanged.
                        offset += result == null ? 0 : result.size();
                        if (result != null) {
                            orderList.addAll(result);
                        }
                        // offset equals this page's size only after a first page or a refresh.
                        if (offset == (result == null ? 0 : result.size()))
                            recyclerView.scrollToPosition(0);
                        adapter.notifyDataSetChanged();
                        emptyView.setText("");
                        // The no-orders text is shown only when the list ended up empty; otherwise
                        // it stays blank.
                        if (orderList == null || orderList.size() == 0) {
                            emptyView.setText("无订单记录");
                        }

                    }

                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onFailure(String errorInfo) {
                        // On failure the rows stay and loading is unblocked, so the next scroll to
                        // the end tries again.
                        onLoadFinished();
                    }
                });
    }

    /**
     * Ends the refresh animation and reopens load-more; both the result and the failure paths call
     * it.
     */
    public void onLoadFinished() {
        if (refreshLayout != null)
            refreshLayout.refreshComplete();
        canLoadMore = true;
    }

    /**
     * The lazy first load goes through autoRefresh, so it takes the same path as a manual pull.
     */
    @Override
    protected void loadData() {
        super.loadData();
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    /**
     * Each time the page becomes visible, the empty text is cleared and the list reloads from the
     * first page.
     */
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        if (emptyView != null)
            emptyView.setText("");
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }
}
