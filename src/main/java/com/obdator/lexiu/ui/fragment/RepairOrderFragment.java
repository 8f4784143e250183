/*
 * Lists orders page by page in a pull-to-refresh RecyclerView, with OrderPresenter2 fetching and
 * this fragment receiving the results as the OrderView. The refresh handler resets the offset to 0
 * and calls loadOrders; reaching the last row while canLoadMore is set calls loadOrders from the
 * current offset. showOrders replaces or appends rows and updates total, and showEmpty ends the
 * refresh and re-enables paging. Views, presenter and bus registration are all set up in
 * onCreateView, which is why the visibility callbacks check for null views.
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
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.VisibleEvent;
import com.obdator.lexiu.entity.response.OrderEntity;
import com.obdator.lexiu.ui.activity.MainActivity;
import com.obdator.lexiu.ui.adapter.OrderListAdapter;
import com.obdator.lexiu.ui.view.OrderView;
import com.obdator.lexiu.ui.presenter.OrderPresenter2;
import com.obdator.lexiu.utils.BeanConverter;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.OnRefreshHandler;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paged order list. loadedCount is the offset sent for the next page, and total is the count
 * reported with each response.
 */
public class RepairOrderFragment extends LazyLoadFragment implements OrderView {

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyText;

    /**
     * Keys for the newInstance arguments, read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1Value;
    private String param2Value;

    private View rootView;
    private OrderPresenter2 presenter;
    /**
     * The list handed to OrderListAdapter; showOrders changes it and then notifies the adapter.
     */
    private List<Object> data = new ArrayList<>();
    private OrderListAdapter adapter;
    /**
     * Cleared when a request starts and set back only in showEmpty. While it is false, scrolling
     * requests no further page.
     */
    private boolean canLoadMore = true;
    private int loadedCount = 0;
    /**
     * Zero until the first response, so on an empty list the fully-loaded toast can show on scroll
     * before anything is loaded, since 0 equals 0 and an empty list counts as scrolled to the end.
     */
    private int total;

    /**
     * The strings go into the arguments so they are restored if the system recreates the fragment.
     */
    public static RepairOrderFragment newInstance(String param1, String param2) {
        RepairOrderFragment fragment = new RepairOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_order, null);

        if (rootView != null) {
            initViews(rootView);

            // Registers this fragment on the bus so onVisibleEvent receives VisibleEvent.
            BusProvider.register(this);
            // The host is cast to MainActivity, so this fragment only works inside it.
            presenter = new OrderPresenter2((MainActivity) getActivity(), this);
        }

        return rootView;
    }

    /**
     * Runs on the main thread because it touches views. The null checks keep it harmless before
     * initViews has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisibleEvent(VisibleEvent event) {
        if (emptyText != null) {
            emptyText.setText("");
        }

        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void initViews(View view) {
        refreshLayout = (PtrClassicFrameLayout)view.findViewById(R.id.layout_content);
        refreshLayout.setPtrHandler(new OnRefreshHandler(){

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Restarting from offset 0 makes showOrders replace the rows instead of appending.
                loadedCount = 0;
                loadOrders();
            }
        });

        recyclerView = (RecyclerView)view.findViewById(R.id.recycleview_order);
        emptyText = (TextView) view.findViewById(R.id.txt_desc);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderListAdapter(data, getActivity());
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only exact equality with total counts as fully loaded.
                if (data.size() == total && isLastItemVisible()) {
                    ToastUtils.showToast("已全部加载");
                }
                // This fires on every scroll state change. canLoadMore is what stops repeated
                // requests while one is pending.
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
     * For an empty list, findLastCompletelyVisibleItemPosition returns NO_POSITION (-1), which
     * equals 0 - 1, so this returns true.
     */
    public boolean isLastItemVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.findLastCompletelyVisibleItemPosition() == data.size() - 1;
    }

    private void loadOrders() {
        // Clears an old empty message so it does not stay up while the request is pending.
        emptyText.setText("");
        canLoadMore = false;
        // The current offset is sent as the start of the page; it is 0 after a refresh.
        presenter.loadOrders(loadedCount);
    }

    @Override
    public void showOrders(ArrayList<OrderEntity> orderList, int count) {
        // Each response overwrites total. For example, with total 25 and pages of 10, 10 and 5,
        // data reaches 25 only after the third page, and only then does scrolling to the end show
        // the fully-loaded toast.
        total = count;
        // Ends the refresh indicator for both a refresh and an appended page.
        refreshLayout.refreshComplete();

        // An offset of 0 means a first page or a refresh, so old rows are dropped. Any other
        // offset appends.
        if (loadedCount == 0) {
            data.clear();
        }

        // The offset advances by the page size. For example, after pages of 10 and 10 the next
        // request asks from 20. A null page adds 0.
        loadedCount += orderList == null ? 0 : orderList.size();
        data.addAll(BeanConverter.toOrderInfoList(orderList));
        // The offset equals this page's size only after a first page or a refresh.
        if (loadedCount == (orderList == null ? 0 : orderList.size())) {
            recyclerView.scrollToPosition(0);
        }
        // One full notify covers both the replace and the append case.
        adapter.notifyDataSetChanged();
        emptyText.setText("");
        // The empty message is shown only when no rows remain after this update.
        if (data == null || data.size() == 0) {
            emptyText.setText("无订单记录");
        }
    }

    @Override
    public void showEmpty() {
        // This is the only place that allows the next page request again.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        canLoadMore = true;
    }

    @Override
    protected void loadData() {
        // Starts a refresh on the layout, the same as onVisibleToUser and onVisibleEvent do.
        super.loadData();
        // The null check makes this a no-op before initViews has run.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();

        if (emptyText != null) {
            emptyText.setText("");
        }

        // Same null guards as onVisibleEvent, for the same reason.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Single-order results are ignored by this list.
     */
    @Override
    public void showOrder(OrderEntity order) {
    }
}
