/*
 * Drives a map screen: it gets the device position, centres the map there, keeps an address for
 * the map centre and draws markers for nearby workers of the activity's current service type.
 * Position data arrives through three paths: fixes through locationListener, map moves through the
 * status-change methods, and addresses through the GeoCoder callback. Each path writes coordinates
 * or address into App and the view, and most then call loadWorkers. The address field, mapStatus
 * and the App coordinates are shared state, overwritten by whichever event came last. resume must
 * run before refreshLocation or onDestroy, because only startLocating assigns locationManager.
 */
package com.obdator.lexiu.ui.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.common.location.LocationManager;
import com.obdator.lexiu.common.widget.PopView;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.AddressLocEntity;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.entity.response.WorkerEntity;
import com.obdator.lexiu.ui.activity.MapMainActivity;
import com.obdator.lexiu.ui.activity.OrderPrepayActivity;
import com.obdator.lexiu.ui.view.MapMainView;
import com.obdator.lexiu.utils.PhotoIconHelper;
import com.obdator.lexiu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MapPresenter extends BasePresenter implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    /**
     * This is the same object as the base activity, kept as MapMainActivity so getServiceType()
     * can be read when workers are loaded and when their answer is checked.
     */
    MapMainActivity mapActivity;
    public MapMainView view;
    public com.baidu.mapapi.map.MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Holds the last finished map status; it is null until the map first stops moving.
     */
    private MapStatus mapStatus;
    private GeoCoder geoCoder;
    /**
     * Holds the latest address text from a location fix or a reverse geocode; it is null before
     * either happens.
     */
    private String address;

    private LocationManager locationManager;
    /**
     * The listener stops the manager on every callback, so each start yields one fix;
     * refreshLocation starts it again.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            locationManager.stop();

            if (location != null && view != null) {
                // The device's own position and the working coordinates are both set here. Later
                // map drags and server addresses change only the working pair.
                App.getInstance().setMyLatitude(location.getLatitude());
                App.getInstance().setMyLongitude(location.getLongitude());
                App.getInstance().setLatitude(location.getLatitude());
                App.getInstance().setLongitude(location.getLongitude());

                address = location.getAddrStr();
                view.setAddress(location.getAddrStr());
                view.showTitle(location.getCity());

                // fetchAddress may replace the position with one from the server and reload
                // workers itself, so a single fix can lead to two worker loads.
                fetchAddress(location.getLatitude(), location.getLongitude());

                loadWorkers(location.getLatitude(), location.getLongitude(), mapActivity.getServiceType());

                moveToLocation(location);
            } else {
                // When the location or view is null, only a toast appears; the map and the App
                // coordinates keep their earlier values.
                ToastUtils.showToast("系统错误，稍后重试");
            }
        }
    };

    public MapPresenter(MapMainActivity activity, MapMainView view, com.baidu.mapapi.map.MapView mapView, BaiduMap baiduMap) {
        super(activity);
        mapActivity = activity;
        this.view = view;
        this.mapView = mapView;
        this.baiduMap = baiduMap;

        // initMap runs here so geoCoder and the listeners exist before any map event or onDestroy
        // can use them.
        initMap();
    }

    public void initMap() {
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // 查询详情
                Intent intent = new Intent(activity, OrderPrepayActivity.class);
                // This reads the extras that showWorkerMarkers put on each marker. The
                // workerTypeId stored there is the type that was requested, not the worker's own
                // type.
                intent.putExtra("workerUserId", marker.getExtraInfo().getString("workerUserId"));
                intent.putExtra("workerTypeId", marker.getExtraInfo().getInt("workerTypeId"));
                activity.startActivity(intent);

                return false;
            }
        });

        //声明GeoCoder检索实例
        geoCoder = GeoCoder.newInstance();
        // 设置反地理编码查询结果监听者
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Locating starts again on each resume; stopLocating in onDestroy removes the listener.
     */
    public void resume() {
        startLocating();
    }


    /**
     * This needs startLocating to have run, since it uses locationManager, and it needs initMap to
     * have created geoCoder.
     */
    public void onDestroy() {
        stopLocating();

        //释放地图地理编码对象
        geoCoder.destroy();
    }


    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // The placeholder text stays until onGetReverseGeoCodeResult writes the new address.
        view.setAddress("正在定位中...");
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // 反地理编码
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
        // The reverse geocode answer arrives later through onGetReverseGeoCodeResult. Meanwhile
        // the App coordinates move to the new centre and workers reload for it.
        this.mapStatus = mapStatus;

        baiduMap.hideInfoWindow();

        App.getInstance().setLatitude(mapStatus.target.latitude);
        App.getInstance().setLongitude(mapStatus.target.longitude);

        loadWorkers(mapStatus.target.latitude, mapStatus.target.longitude, mapActivity.getServiceType());
    }

    // 反地理编码
    public void reverseGeocode(LatLng aLatLng) {
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(aLatLng));
    }

    // 百度地图定位结果
    public void moveToLocation(BDLocation location) {
        showLocation(location.getLatitude(), location.getLongitude(), true);
    }

    /**
     * Each call adds another dot overlay at the point. The dots stay until baiduMap.clear() in
     * showWorkerMarkers removes all overlays.
     */
    public void showLocation(double latitude, double longitude, boolean animate) {

        MyLocationData locData = new MyLocationData.Builder()
                .direction(0).latitude(latitude)
                .longitude(longitude)
                .build();

        //设置定位数据
        baiduMap.setMyLocationData(locData);

        LatLng latLng = new LatLng(latitude, longitude);
        OverlayOptions ooCircle = new DotOptions().center(latLng).color(0xAAFF0000);
        baiduMap.addOverlay(ooCircle);

        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(13f).build();
        // When animate is true the map glides to the point; when false it jumps there. Either way
        // the zoom is set to 13.
        if (animate)
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        else
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    public void fetchAddress(double latitude, double longitude) {
        // This asks the server about the device position, which may answer with an address and
        // coordinates to use instead.
        CommonRequest request = CommonRequest.create().addParam("lat", latitude).addParam("lng", longitude);

        App.getInstance().request(activity.getTaskId(), RequestModuleEnum.USER_ADDR_GET_INFO.getModuleName(), request, AddressLocEntity.class,
                new TokenCheckAction<BaseResponse<AddressLocEntity>>(RequestModuleEnum.USER_ADDR_GET_INFO.isVerifySign()) {
                    @Override
                    public void call(BaseResponse<AddressLocEntity> response) {
                        super.call(response);

                        if (response.isSuccessed()) {
                            // Only an answer flagged hasNew changes anything. Otherwise, and on
                            // failure or a network error, the current address and coordinates
                            // stand unchanged.
                            if (response.getData().isHasNew()) {
                                App.getInstance().setAddress(response.getData().getAddr());
                                App.getInstance().setLatitude(response.getData().getLat());
                                App.getInstance().setLongitude(response.getData().getLng());

                                view.setAddress(response.getData().getAddr());

                                showLocation(response.getData().getLat(), response.getData().getLng(), true);

                                loadWorkers(response.getData().getLat(), response.getData().getLng(), mapActivity.getServiceType());
                            }
                        }
                    }
                }, new NetworkErrorAction<Throwable>() {
            @Override
            public void call(Throwable error) {
                super.call(error);
            }
        });
    }

    /**
     * workerTypeId is final so the answer handler can compare it with the service type current
     * when the answer arrives; at most 50 workers are asked for.
     */
    public void loadWorkers(double latitude, double longitude, final int workerTypeId) {
        // 获取周边工人列表
        CommonRequest request = CommonRequest.create()
                .addParam("lat", latitude)
                .addParam("lng", longitude)
                .addParam("workerTypeId", workerTypeId)
                .addParam("radius", 5000)
                .addParam("limit", 50);

        App.getInstance().requestList(activity.getTaskId(), RequestModuleEnum.USER_WORKER_GET_LIST.getModuleName(), request, WorkerEntity.class,
                new TokenCheckAction<BaseListResponse<WorkerEntity>>(RequestModuleEnum.USER_WORKER_GET_LIST.isVerifySign()) {
                    @Override
                    public void call(BaseListResponse<WorkerEntity> response) {
                        super.call(response);

                        if (response.isSuccessed()) {
                            // Answers can come back out of order: one for a type that is no longer
                            // checked (asked before the row's own type was checked) is not shown.
                            if (workerTypeId == mapActivity.getServiceType())
                                showWorkerMarkers(response.getData(), workerTypeId);
                        } else {
                            // A refused request is shown to the user; a network error goes only to
                            // the base action.
                            ToastUtils.showToast(response.message);
                        }
                    }
                }, new NetworkErrorAction<Throwable>() {
            @Override
            public void call(Throwable error) {
                super.call(error);
            }
        });
    }

    public void showWorkerMarkers(ArrayList<WorkerEntity> workerList, int workerTypeId) {

        // Clearing the map first keeps markers from an earlier answer from piling up, but it also
        // removes the dot added by showLocation.
        baiduMap.clear();

        List<OverlayOptions> options = new ArrayList<>();

        for (WorkerEntity worker : workerList) {
            // A fresh view is inflated for each worker because BitmapDescriptorFactory.fromView
            // turns it into an image; the view serves only as a template.
            View markerView = LayoutInflater.from(activity).inflate(R.layout.item_map_marker, null);
            PopView popView = (PopView) markerView.findViewById(R.id.pop_txt);
            ImageView typeImage = (ImageView) markerView.findViewById(R.id.pop_photo);
            LatLng latLng = new LatLng(worker.getLat(), worker.getLng());

            // The text bubble is hidden, so the marker shows only the icon chosen from the
            // worker's type and grade.
            popView.setVisibility(View.GONE);
            PhotoIconHelper.setLevelIcon(typeImage, worker.getWorkerTypeId(), worker.getGradeCode());

            BitmapDescriptor markerImage = BitmapDescriptorFactory.fromView(markerView);
            Bundle extras = new Bundle();
            extras.putString("workerUserId", worker.getWorkerUserId());
            extras.putInt("workerTypeId", workerTypeId);

            options.add(new MarkerOptions().extraInfo(extras).position(latLng).icon(markerImage));
        }

        baiduMap.addOverlays(options);
    }

    // 反地理编码查询结果回调函数
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The address is chosen in order: the first POI name if any exist, else the semantic
        // description, else a fixed fallback label if that description is empty. A null or failed
        // result gives a different placeholder instead.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getPoiList().size() > 0) {
                address = result.getPoiList().get(0).name;
            } else {
                if (result.getSematicDescription().equals("")) {
                    address = "当前位置";
                } else {
                    address = result.getSematicDescription();
                }
            }
        } else {
            address = "正在获取位置...";
        }

        // The chosen text goes to both App and the view, replacing whatever a location fix or
        // fetchAddress set earlier.
        App.getInstance().setAddress(address);
        view.setAddress(address);
    }

    // 地理编码查询结果回调函数
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

        }
    }

    public void refreshLocation() {

        // Restarts are throttled to one per second. With calls at t and t+500 ms only the first
        // starts the manager; a call at t+1001 ms starts it again.
        if (System.currentTimeMillis() - lastRefreshTime > 1000) {
            lastRefreshTime = System.currentTimeMillis();
            locationManager.start();
        }
    }

    public void startLocating() {
        // 获得位置服务
        locationManager = App.getInstance().getLocationManager();

        // baidu location
        locationManager.addListener(locationListener);
        // The option is set before start so the fix uses the manager's default settings.
        locationManager.setOption(locationManager.getDefaultOption());
        locationManager.start();
    }

    public void stopLocating() {
        locationManager.removeListener(locationListener);
        locationManager.stop();
    }

    /**
     * Starts at 0, so the first refreshLocation call always passes the one-second check.
     */
    private long lastRefreshTime;
}
