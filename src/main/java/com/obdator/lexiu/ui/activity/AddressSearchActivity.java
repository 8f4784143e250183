/*
 * Finds a place to use as an address. Each change to the search text runs a nearby POI search
 * centred on the coordinates held by App. Each location fix delivered through LocationActivity
 * starts a reverse geocode, whose nearby POIs also fill the list. Both result callbacks write
 * AddressSearchInfo entries into the results list shared with AddressSelectAdapter, then attach
 * that adapter to the RecyclerView. The search client and geocoder are created in onCreate, with
 * this activity as the listener for both.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.obdator.lexiu.entity.bean.AddressSearchInfo;
import com.obdator.lexiu.ui.adapter.AddressSelectAdapter;
import com.obdator.lexiu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchActivity extends LocationActivity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

    private PoiSearch poiSearch = null;
    private AutoCompleteTextView searchInput = null;
    /**
     * Page index sent with every search. Nothing here changes it, so each query asks for page 0.
     */
    private int pageNum = 0;
    /**
     * Holds AddressSearchInfo entries and is the list given to the adapter, so additions made here
     * show up in it.
     */
    private List<Object> results = new ArrayList<>();
    private RecyclerView resultList;
    private AddressSelectAdapter resultAdapter;
    private GeoCoder geoCoder;
    private ImageView clearButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);
        setTitleText("创建地址");
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        resultList = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(layoutManager);
        // The adapter is not attached here. The result callbacks call setAdapter, so the list
        // stays empty until the first result arrives.
        resultAdapter = new AddressSelectAdapter(results, this);

        searchInput = (AutoCompleteTextView) findViewById(R.id.searchkey);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        searchInput.setThreshold(1);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with length zero, which hides this
                // button.
                searchInput.setText("");
                resultAdapter.clearItems();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Empty text hides the clear button and sends no search, and it leaves the current
                // list in place.
                if (s.length()<=0) {
                    clearButton.setVisibility(View.GONE);
                    return;
                }
                // The search centre is the position stored in App, not a fresh location fix.
                LatLng location = new LatLng(App.getInstance().getLatitude(), App.getInstance().getLongitude());
                clearButton.setVisibility(View.VISIBLE);
                // Every text change sends a new search, nearest first, within searchRadius of the
                // centre.
                PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption().keyword(s.toString())
                        .sortType(PoiSortType.distance_from_near_to_far)
                        .location(location)
                        .radius(searchRadius)
                        .pageNum(pageNum);
                poiSearch.searchNearby(nearbySearchOption);
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Each location fix starts a reverse geocode at that point, and its answer arrives in
        // onGetReverseGeoCodeResult.
        setLocationCallback(new LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                ReverseGeoCodeOption geoCodeOption = new ReverseGeoCodeOption().location(
                        new LatLng(location.getLatitude(), location.getLongitude()));
                geoCoder.reverseGeoCode(geoCodeOption);
            }
        });
    }

    @Override
    protected void onDestroy() {
        poiSearch.destroy();
        super.onDestroy();
    }

    /**
     * Radius for every nearby search. Field initialisers run before onCreate, so it is already set
     * when the first text change arrives.
     */
    int searchRadius = 5000;

    @Override
    public void onGetGeoCodeResult(final GeoCodeResult geoCodeResult) {}

    @Override
    public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
        // An error or null result is dropped without a toast, unlike the POI search path.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
        if (list == null) {
            ToastUtils.showToast("未找到结果", Toast.LENGTH_LONG);
            return;
        }
        // An empty POI list leaves the current items as they are. Otherwise the list is cleared
        // and refilled from the POIs.
        if (list.size() > 0) {
            resultAdapter.clearItems();
            for (PoiInfo item : list) {
                results.add(new AddressSearchInfo(item.name, item.address, item.location.latitude, item.location.longitude));
            }
            resultList.setAdapter(resultAdapter);
        }
    }

    @Override
    public void onGetPoiDetailResult(final PoiDetailResult poiDetailResult) {}

    @Override
    public void onGetPoiResult(final PoiResult poiResult) {
        // Only RESULT_NOT_FOUND shows the toast here. Any other error code goes on to the list
        // checks below.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showToast("未找到结果", Toast.LENGTH_LONG);
            return;
        }
        // Clearing comes before reading the POIs, so a result without a POI list still removes the
        // earlier entries.
        resultAdapter.clearItems();
        List<PoiInfo> list = poiResult.getAllPoi();
        if (list == null) {
            ToastUtils.showToast("未找到结果", Toast.LENGTH_LONG);
            resultAdapter.clearItems();
            return;
        }
        for (PoiInfo item : list) {
            // POIs without a location are skipped, because each AddressSearchInfo is built from
            // the POI's latitude and longitude.
            if (item.location != null) {
                results.add(new AddressSearchInfo(item.name, item.address, item.location.latitude, item.location.longitude));
            }
        }
        // Setting the adapter again makes the RecyclerView rebind every row from the refilled
        // list.
        resultList.setAdapter(resultAdapter);
    }

    @Override
    public void onGetPoiIndoorResult(final PoiIndoorResult poiIndoorResult) {}
}
