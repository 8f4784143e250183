/*
 * Builds the home screen as one vertical list of mixed row objects, which MainAdapter renders from
 * the shared items list. Row types include a header, an optional new-user bag, a "sub_menu" marker
 * string, topics, orders, workers and title strings. onCreateView starts loadMainData, which
 * rebuilds the header part from MainEntity. loadMainDynamic supplies the location-based part: the
 * first sticky LocationEvent starts it, and after that every successful main load calls it. It
 * splices its rows around the "sub_menu" marker that loadMainData places, so it merges nothing
 * until items holds that marker. Pull-to-refresh clears everything and repeats the chain, and a
 * RemoveUserBagViewEvent drops the bag row.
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
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.LazyLoadFragment;
import com.obdator.lexiu.entity.bean.MainGuessLikeWorkerInfo;
import com.obdator.lexiu.entity.bean.MainHeaderInfo;
import com.obdator.lexiu.entity.bean.MainNearByWorkerInfo;
import com.obdator.lexiu.entity.bean.MainOrderInfo;
import com.obdator.lexiu.entity.bean.MainTopicInfo;
import com.obdator.lexiu.entity.bean.MainUserBagInfo;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.LocationEvent;
import com.obdator.lexiu.entity.event.RemoveUserBagViewEvent;
import com.obdator.lexiu.entity.response.discount.MainDynamicEntity;
import com.obdator.lexiu.entity.response.discount.MainEntity;
import com.obdator.lexiu.ui.adapter.MainAdapter;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.ui.presenter.MainDataPresenter;
import com.obdator.lexiu.utils.CollectionUtils;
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
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends LazyLoadFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private MainAdapter adapter;
    /**
     * Backing list of the adapter, mutated in place. headerItems holds the rows built by loadMain
     * and orderItems those built by loadMainDynamic; both are merged into items.
     */
    private List<Object> items = new ArrayList<>();
    private List<Object> headerItems = new ArrayList<>();
    private List<Object> orderItems = new ArrayList<>();
    private TextView emptyView;
    /**
     * Created in onCreateView before the bus registration and before both loads, all of which call
     * through it.
     */
    private MainDataPresenter presenter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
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
        // Registering may deliver an already posted sticky LocationEvent at once, and that handler
        // calls loadMainDynamic, so the presenter has to be created first.
        if (rootView != null) {
            presenter = new MainDataPresenter((BaseActivity) getActivity());
            BusProvider.register(this);
            initView(rootView);
            // The home data loads here as soon as the view exists, not through the lazy loadData
            // hook, which adds nothing.
            loadMainData();
        }
        return rootView;
    }

    /**
     * Sticky, so a location fixed before this fragment registered is still delivered. Only the
     * first event starts loadMainDynamic. Once firstLoad is false, later location updates are
     * ignored and loadMainData starts the dynamic load itself after each success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocationEvent(LocationEvent event) {
        if (firstLoad) {
            loadMainDynamic();
            firstLoad = false;
        }
    }

    /**
     * Fetches orders and workers for the coordinates held by App. It rebuilds orderItems from four
     * optional lists in a fixed order: repair orders, shop orders, one nearby-worker row, then
     * guess-you-like workers. It then splices them into items at most once per fill of items. If
     * items is empty or already merged, orderItems is rebuilt but not shown.
     */
    public void loadMainDynamic() {
        presenter.loadMainDynamic(App.getInstance().getLatitude(), App.getInstance().getLongitude(), new BasePresenter.ResultCallback<MainDynamicEntity>() {
            @Override
            public void onSuccess(MainDynamicEntity result) {
                // Cleared first so a repeated call replaces the previous rows instead of appending
                // to them.
                orderItems.clear();
                if (result.getRepairOrder() != null && CollectionUtils.isNotEmpty(result.getRepairOrder())) {
                    for (MainDynamicEntity.RepairOrderBean bean : result.getRepairOrder()) {
                        MainOrderInfo orderInfo = new MainOrderInfo();
                        orderInfo.setStatus(bean.getStatus());
                        orderInfo.setCrttime(bean.getCrttime());
                        orderInfo.setOrderId(bean.getOrderId());
                        orderInfo.setWorkerUserName(bean.getWorkerUserName());
                        orderInfo.setStatusName(bean.getStatusName());
                        // Type 1 marks a row built from a repair order; shop order rows get type 2
                        // and also carry mold.
                        orderInfo.setOrderType(1);
                        orderItems.add(orderInfo);
                    }
                }
                if (result.getShopOrder() != null && CollectionUtils.isNotEmpty(result.getShopOrder())) {
                    for (MainDynamicEntity.ShopOrderBean bean : result.getShopOrder()) {
                        MainOrderInfo orderInfo = new MainOrderInfo();
                        orderInfo.setStatus(bean.getStatus());
                        orderInfo.setCrttime(bean.getCrttime());
                        orderInfo.setOrderId(bean.getOrderId());
                        orderInfo.setStatusName(bean.getStatusName());
                        orderInfo.setMold(bean.getMold());
                        orderInfo.setOrderType(2);
                        orderItems.add(orderInfo);
                    }
                }
                if (result.getNearbyWorker() != null && CollectionUtils.isNotEmpty(result.getNearbyWorker())) {
                    // All nearby workers become a single list row rather than one row each.
                    MainNearByWorkerInfo nearByWorkerInfo = new MainNearByWorkerInfo();
                    ArrayList<MainNearByWorkerInfo.NearByWorkerInfo> infos = new ArrayList<>();
                    for (MainDynamicEntity.NearbyWorkerBean bean : result.getNearbyWorker()) {
                        MainNearByWorkerInfo.NearByWorkerInfo workerInfo = new MainNearByWorkerInfo.NearByWorkerInfo();
                        workerInfo.setFeeByHour(bean.getFeeByHour());
                        workerInfo.setGradeCode(bean.getGradeCode());
                        workerInfo.setLat(bean.getLat());
                        workerInfo.setLng(bean.getLng());
                        workerInfo.setWorkerTypeName(bean.getWorkerTypeName());
                        workerInfo.setUserName(bean.getUserName());
                        workerInfo.setWorkerTypeId(bean.getWorkerTypeId());
                        workerInfo.setWorkerUserId(bean.getWorkerUserId());
                        infos.add(workerInfo);
                    }
                    nearByWorkerInfo.setList(infos);
                    if (CollectionUtils.isNotEmpty(nearByWorkerInfo.getList()))
                        orderItems.add(nearByWorkerInfo);
                }
                if (result.getYoulike() != null && CollectionUtils.isNotEmpty(result.getYoulike())) {
                    for (MainDynamicEntity.YoulikeBean bean : result.getYoulike()) {
                        MainGuessLikeWorkerInfo likeWorkerInfo = new MainGuessLikeWorkerInfo();
                        likeWorkerInfo.setGradeCode(bean.getGradeCode());
                        likeWorkerInfo.setGradeName(bean.getGradeName());
                        likeWorkerInfo.setFeeByHour(bean.getFeeByHour());
                        likeWorkerInfo.setMob(bean.getMob());
                        likeWorkerInfo.setServiceNum(bean.getServiceNum());
                        likeWorkerInfo.setWorkerTypeId(bean.getWorkerTypeId());
                        likeWorkerInfo.setWorkerUserId(bean.getWorkerUserId());
                        likeWorkerInfo.setUserName(bean.getUserName());
                        orderItems.add(likeWorkerInfo);
                    }
                }
                // The title string doubles as a merged flag. Once it is in items, later calls skip
                // the splice until a refresh or a new main load clears items.
                if (CollectionUtils.isNotEmpty(items) && items.indexOf("guess_like_title") == -1) {
                    Object subMenu = null;
                    for (Object object : items) {
                        // The marker is the String "sub_menu" added by loadMainData, found by
                        // comparing each row's toString.
                        if (object.toString().equals("sub_menu")) {
                            subMenu = object;
                            break;
                        }
                    }
                    if (subMenu != null) {
                        // Appended before the loop so the guess-like rows, which are added at the
                        // end, land below the title.
                        items.add("guess_like_title");
                        for (Object infos : orderItems) {
                            // Each order goes in at the marker's current index, which pushes the
                            // marker down, so orders keep their source order just above it.
                            // Example: [header, sub_menu, topic, title] with orders o1, o2 becomes
                            // [header, o1, o2, sub_menu, topic, title].
                            if (infos instanceof MainOrderInfo)
                                items.add(items.indexOf(subMenu), infos);
                            // The nearby-worker row goes directly below the marker and above the
                            // topics; in the example it lands between sub_menu and topic.
                            if (infos instanceof MainNearByWorkerInfo)
                                items.add(items.indexOf(subMenu) + 1, infos);
                            if (infos instanceof MainGuessLikeWorkerInfo)
                                items.add(infos);
                        }
                        // True only when no guess-like row followed the title, so the share row
                        // appears only in that case.
                        if (items.lastIndexOf("guess_like_title") == (items.size() - 1)) {
                            items.add("share");
                        }
                    }
                }
                // Called even when nothing was merged into items.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorInfo) {
                // On failure only a toast appears; items and orderItems keep their previous rows.
                ToastUtils.showToast(errorInfo);
            }
        });
    }

    /**
     * Removes the first MainUserBagInfo row, if any, and sends an item-removed notification for
     * its old index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveUserBagEvent(RemoveUserBagViewEvent event) {
        if (CollectionUtils.isNotEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                Object info = items.get(i);
                if (info instanceof MainUserBagInfo) {
                    items.remove(info);
                    adapter.notifyItemRemoved(i);
                    // Stopping right after the removal keeps i equal to the removed row's position
                    // and avoids iterating a list that has just shifted.
                    break;
                }
            }
        }
    }

    /**
     * Binds the pull-to-refresh layout, the list and the empty-text view, and attaches the
     * adapter. It runs before loadMainData, so the load callbacks find the adapter set.
     */
    private void initView(View rootView) {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.layout_content);
        refreshLayout.setPtrHandler(new OnRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing all three lists removes stale rows and the title string, so the merge
                // in loadMainDynamic can run again. Once a location event has set firstLoad to
                // false, loadMainData then chains loadMainDynamic.
                items.clear();
                headerItems.clear();
                orderItems.clear();
                adapter.notifyDataSetChanged();
                loadMainData();
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview_order);
        emptyView = (TextView) rootView.findViewById(R.id.txt_desc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given items; the code changes items in place and then notifies the
        // adapter rather than handing it a new list.
        adapter = new MainAdapter(items, getActivity());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * True until the first LocationEvent. While it is true, a successful loadMainData does not
     * start loadMainDynamic, so the first dynamic load waits for a location.
     */
    private boolean firstLoad = true;

    /**
     * Requests the main content and rebuilds headerItems, then replaces items with it, dropping
     * any rows merged earlier by loadMainDynamic.
     */
    private void loadMainData() {
        presenter.loadMain(new BasePresenter.ResultCallback<MainEntity>() {
            @Override
            public void onSuccess(MainEntity result) {
                emptyView.setText("");
                onLoadFinished();
                refreshLayout.refreshComplete();
                items.clear();
                headerItems.clear();
                // A header row is always added, even with no banners or hotspots, so row zero of
                // items is the header.
                MainHeaderInfo headerInfo = new MainHeaderInfo();
                if (result.getBanner() != null && CollectionUtils.isNotEmpty(result.getBanner())) {
                    List<MainHeaderInfo.BannerInfo> bannerInfos = new ArrayList<>();
                    for (MainEntity.BannerBean bean : result.getBanner()) {
                        MainHeaderInfo.BannerInfo info = new MainHeaderInfo.BannerInfo();
                        info.setImgUrl(bean.getPhoto());
                        info.setType(bean.getType());
                        // The banner value is the banner url split at commas (a worker banner: "workerUserId,workerTypeId").
                        info.setValue(bean.getUrl().split(","));
                        bannerInfos.add(info);
                    }
                    headerInfo.setBannerInfos(bannerInfos);
                }
                if (result.getHotspot() != null && CollectionUtils.isNotEmpty(result.getHotspot())) {
                    List<MainHeaderInfo.NewsInfo> newsInfos = new ArrayList<>();
                    for (MainEntity.HotspotBean bean : result.getHotspot()) {
                        MainHeaderInfo.NewsInfo newsInfo = new MainHeaderInfo.NewsInfo();
                        newsInfo.setId(bean.getId());
                        newsInfo.setType(bean.getType());
                        newsInfo.setTitle(bean.getText());
                        newsInfo.setUrl(bean.getUrl());
                        newsInfos.add(newsInfo);
                    }
                    headerInfo.setNewsInfos(newsInfos);
                }
                headerItems.add(headerInfo);
                // The new-user bag row appears only for a new user with a non-empty discount list,
                // and it sits between the header and the marker.
                if (result.getNewer() != null) {
                    if (result.getNewer().isNewer()) {
                        if (CollectionUtils.isNotEmpty(result.getNewer().getDiscountList())) {
                            MainUserBagInfo userBagInfo = new MainUserBagInfo();
                            userBagInfo.setDiscoutId(result.getNewer().getDiscountId());
                            ArrayList<MainUserBagInfo.UserBagInfo> list = new ArrayList<>();
                            for (MainEntity.NewerBean.DiscountListBean bean : result.getNewer().getDiscountList()) {
                                MainUserBagInfo.UserBagInfo info = new MainUserBagInfo.UserBagInfo();
                                info.setDiscoutId(bean.getDiscountId());
                                info.setMoney(bean.getValue());
                                list.add(info);
                            }
                            userBagInfo.setList(list);
                            headerItems.add(userBagInfo);
                        }
                    }
                }
                // loadMainDynamic locates this marker to place order and worker rows around it.
                headerItems.add("sub_menu");
                // Topic rows follow the marker, so they end up below the orders and the
                // nearby-worker row that loadMainDynamic inserts around it.
                if (result.getSpecial() != null && CollectionUtils.isNotEmpty(result.getSpecial())) {
                    for (MainEntity.SpecialBean bean : result.getSpecial()) {
                        MainTopicInfo info = new MainTopicInfo();
                        info.setPhoto(bean.getPhoto());
                        info.setId(bean.getId());
                        info.setUrl(bean.getUrl());
                        info.setName(bean.getName());
                        info.setDescript(bean.getDescript());
                        info.setStarttime(bean.getStarttime());
                        info.setEndtime(bean.getEndtime());
                        info.setType(bean.getType());
                        headerItems.add(info);
                    }
                }
                items.addAll(headerItems);
                adapter.notifyDataSetChanged();
                // Each later main load, including pull-to-refresh, refetches the dynamic rows
                // because items was just replaced and no longer holds them.
                if (!firstLoad)
                    loadMainDynamic();
            }

            @Override
            public void onFailure(String errorInfo) {
                ToastUtils.showToast(errorInfo);
                onLoadFinished();
                // Fills items with an empty header and the marker, so the screen keeps its header
                // row and a later loadMainDynamic can still find where to splice.
                items.clear();
                items.add(new MainHeaderInfo());
                items.add("sub_menu");
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stops the pull-to-refresh animation; the null check makes it do nothing before initView has
     * found the layout.
     */
    public void onLoadFinished() {
        if (refreshLayout != null)
            refreshLayout.refreshComplete();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
    }

    @Override
    public void onClick(View view) {
    }
}
