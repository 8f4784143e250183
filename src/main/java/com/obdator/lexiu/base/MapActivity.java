/*
 * Drives a Baidu map found lazily in the layout. A shared location client moves the my-location
 * dot, one worker marker is rendered from an inflated view and replaced on each addMarker, and a
 * biking route search draws its first route when the answer arrives. The marker view must be made
 * by createWorkerMarkerIcon before any addMarker, and the layout with mTexturemap must be set
 * before any map call. Only the parts actually used get created, and only those are released in
 * onDestroy.
 */
package com.obdator.lexiu.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.LBikingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.common.location.LocationManager;
import com.obdator.lexiu.common.widget.PopView;
import com.obdator.lexiu.utils.PhotoIconHelper;

/**
 * A call screen with a map (the MapView mTexturemap of its layout): the device's position, one
 * worker marker that each addMarker moves, and a biking route.
 */
public class MapActivity extends CallActivity {

    /**
     * Null until getBaiduMap first looks it up, so the lifecycle methods check it before use.
     */
    private MapView mapView;
    /**
     * Set by createWorkerMarkerIcon, which must run before addMarker.
     */
    private View workerMarkerView;
    /**
     * The one worker marker on the map. It is null before the first addMarker and after clearMap.
     */
    private Marker workerMarker;
    /**
     * The route search and the location manager are both made on first use.
     */
    private RoutePlanSearch routePlanSearch;
    private LocationManager locationManager;

    /**
     * Turns on the my-location layer and moves the dot to each fix.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            getBaiduMap().setMyLocationEnabled(true);
            getBaiduMap().setMyLocationData(new MyLocationData.Builder()
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build());
        }
    };

    /**
     * findViewById finds the map only once setContentView has put the layout with mTexturemap in
     * place.
     */
    private BaiduMap getBaiduMap() {
        if (mapView == null) {
            mapView = (MapView) findViewById(R.id.mTexturemap);
        }
        return mapView.getMap();
    }

    /**
     * Removes every marker and route; the worker marker is made again by the next addMarker.
     */
    public void clearMap() {
        getBaiduMap().clear();
        // Set to null because clear has already taken the marker off the map, so addMarker will
        // not remove it a second time.
        workerMarker = null;
    }

    /**
     * Locates the device and shows it on the map.
     */
    public void requestLocation() {
        // The listener is registered and the option set only on the first call. Later calls only
        // ask for a new fix.
        if (locationManager == null) {
            locationManager = App.getInstance().getLocationManager();
            locationManager.addListener(locationListener);
            locationManager.setOption(locationManager.getDefaultOption());
        }
        locationManager.start();
    }

    /**
     * The worker's marker: the icon of the worker's type and grade, with a text above it.
     */
    public void createWorkerMarkerIcon(int workerTypeId, String gradeCode) {
        // Inflated with no parent, because the view is never laid out on screen: addMarker only
        // renders it into the marker's icon.
        workerMarkerView = LayoutInflater.from(this).inflate(R.layout.item_map_marker, null);
        PhotoIconHelper.setLevelIcon((ImageView) workerMarkerView.findViewById(R.id.pop_photo), workerTypeId, gradeCode);
    }

    /**
     * Puts the worker's marker, with text, at lat/lng, in place of the one shown before.
     */
    public void addMarker(String text, double lat, double lng) {
        if (workerMarker != null) {
            workerMarker.remove();
        }
        ((PopView) workerMarkerView.findViewById(R.id.pop_txt)).setmText(text);
        // fromView takes a picture of the view as it is now, so the text has to be set before this
        // line.
        workerMarker = (Marker) getBaiduMap().addOverlay(new MarkerOptions().position(new LatLng(lat, lng))
                .icon(BitmapDescriptorFactory.fromView(workerMarkerView)));
    }

    /**
     * Asks for a biking route and draws it, zoomed to fit, when it arrives.
     */
    public void planBikingRoute(double fromLat, double fromLng, double toLat, double toLng) {
        // The search and its listener are made once and reused for every later request.
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetBikingRouteResult(BikingRouteResult result) {
                    // Only the first route line is drawn. A null or empty list draws nothing, and
                    // any route drawn earlier stays on the map.
                    if (result.getRouteLines() != null && !result.getRouteLines().isEmpty()) {
                        LBikingRouteOverlay overlay = new LBikingRouteOverlay(getBaiduMap());
                        overlay.setData(result.getRouteLines().get(0));
                        overlay.addToMap();
                        overlay.zoomToSpan();
                    }
                }
            });
        }
        // Returns at once; the result arrives later in the listener above.
        routePlanSearch.bikingSearch(new BikingRoutePlanOption()
                .from(PlanNode.withLocation(new LatLng(fromLat, fromLng)))
                .to(PlanNode.withLocation(new LatLng(toLat, toLng))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own onPause, which mirrors onResume, where it
        // resumes after it.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Each part is released only if it was created.
        if (locationManager != null) {
            locationManager.removeListener(locationListener);
            locationManager.stop();
        }
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
