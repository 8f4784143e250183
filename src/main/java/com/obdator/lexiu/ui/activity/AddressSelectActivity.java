/*
 * Rebuilds its list from scratch in showItems out of two async sources: the saved addresses from
 * AddressPresenter and nearby results from Baidu's PoiSearch. Every edit of the search box clears
 * the old results. Non-empty text then starts a nearby search, whose callback refills places. The
 * adapter holds items by reference, so items is cleared and refilled in place and never
 * reassigned.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.LocationActivity;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.entity.bean.AddressNearInfo;
import com.obdator.lexiu.entity.bean.AddressSearchInfo;
import com.obdator.lexiu.entity.bean.AddressUsualInfo;
import com.obdator.lexiu.ui.adapter.AddressSelectListAdapter;
import com.obdator.lexiu.ui.presenter.AddressPresenter;
import com.obdator.lexiu.ui.view.AddressListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses where the map order goes: the current location, a saved address, or a nearby place found
 * by the typed text. The rows' holders post AddressEvent and close this screen.
 */
public class AddressSelectActivity extends LocationActivity implements AddressListView, OnGetPoiSearchResultListener {

    /**
     * Row order is the location key, the saved-address header and the saved addresses. The nearby
     * header and the places follow only when places is not empty.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * This is replaced, not copied, when addresses load. showItems reads whichever list is
     * current.
     */
    private List<AddressInfo> addresses = new ArrayList<>();
    private List<AddressSearchInfo> places = new ArrayList<>();
    private AddressSelectListAdapter adapter;
    private PoiSearch poiSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        setTitleText("选择地址");
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.recycleview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressSelectListAdapter(items, this);
        list.setAdapter(adapter);
        ((EditText) findViewById(R.id.searchkey)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first makes results for the previous text disappear at once. An emptied
                // box leaves only the fixed rows and saved addresses.
                places.clear();
                showItems();
                if (s.length() > 0) {
                    // The search is centred on App's latitude and longitude, reaches 5000 metres,
                    // sorts nearest first, and fetches only the first page.
                    poiSearch.searchNearby(new PoiNearbySearchOption().keyword(s.toString())
                            .sortType(PoiSortType.distance_from_near_to_far)
                            .location(new LatLng(App.getInstance().getLatitude(), App.getInstance().getLongitude()))
                            .radius(5000).pageNum(0));
                }
            }
        });
        // The location and header rows show before either async source answers.
        showItems();
        new AddressPresenter(this, this).loadAddresses(false);
    }

    private void showItems() {
        items.clear();
        items.add(AddressSelectListAdapter.LOC_KEY);
        items.add(new AddressUsualInfo());
        items.addAll(addresses);
        // The nearby header is added only with results, so no empty section appears.
        if (!places.isEmpty()) {
            items.add(new AddressNearInfo());
            items.addAll(places);
        }
        // The whole list is refreshed, since positions shift on every rebuild.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddressesLoaded(ArrayList<AddressInfo> addressList) {
        addresses = addressList;
        showItems();
    }

    /**
     * This screen has no refresh control, so there is nothing to stop.
     */
    @Override
    public void stopRefreshing() {
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        places.clear();
        // A null result or a null POI list yields no places, which also removes the nearby
        // section.
        if (poiResult != null && poiResult.getAllPoi() != null) {
            for (PoiInfo item : poiResult.getAllPoi()) {
                places.add(new AddressSearchInfo(item.name, item.address, item.location.latitude, item.location.longitude));
            }
        }
        showItems();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {}

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {}

    @Override
    protected void onDestroy() {
        // Frees the search object created in onCreate.
        poiSearch.destroy();
        super.onDestroy();
    }
}
