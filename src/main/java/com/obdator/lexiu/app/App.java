/*
 * Application object that wires up the app's shared services in onCreate: the HTTP client, the
 * Retrofit API, network-change tracking, push, the map SDK and location. Screens reach it through
 * getInstance() and make every server call through request or requestList. Those methods send a
 * module name plus parameters or a file, and parse the JSON reply into BaseResponse or
 * BaseListResponse of the given entity class. Login details live in preferences, and the
 * interceptor reads the token from there on every request. The fix and working location are plain
 * fields kept for the screens.
 */
package com.obdator.lexiu.app;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdator.lexiu.common.converter.json.JsonConverterFactory;
import com.obdator.lexiu.common.location.LocationManager;
import com.obdator.lexiu.common.push.MessageManager;
import com.obdator.lexiu.common.push.PushManager;
import com.obdator.lexiu.common.util.MapNavUtils;
import com.obdator.lexiu.config.AppConfig;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.NetChangeEvent;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestApi;
import com.obdator.lexiu.entity.response.BaseEntity;
import com.obdator.lexiu.entity.response.BaseListResponse;
import com.obdator.lexiu.entity.response.BaseResponse;
import com.obdator.lexiu.receiver.NetChangeReceiver;
import com.obdator.lexiu.utils.PreferenceHelper;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The Application: session and location state, the network state, and the one network call of
 * every screen.
 */
public class App extends Application {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String KEY_HEAD_IMG = "headImg";

    /**
     * Null until onCreate runs; getInstance must not be used earlier.
     */
    private static App instance;

    /**
     * Seeded in onCreate, then replaced by each NetChangeEvent that NetChangeReceiver posts.
     */
    private static NetChangeEvent networkInfo = new NetChangeEvent();

    private PreferenceHelper preferences;
    private RequestApi requestApi;
    private Gson gson = new Gson();
    private LocationManager locationManager;
    private MessageManager messageManager;

    /**
     * The device fix, and the working point (the fix, then the map centre or a chosen address).
     */
    private double myLatitude;
    private double myLongitude;
    private double latitude;
    private double longitude;
    private String address;

    public static App getInstance() {
        return instance;
    }

    public static NetChangeEvent getNetworkInfo() {
        return networkInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new PreferenceHelper(this);
        // The token is read from preferences on each request, so logging in or out takes effect
        // from the next call without rebuilding the client; a logged-out request goes out without
        // tokenId.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (isLoggedIn()) {
                    request = request.newBuilder().url(request.url().newBuilder().addQueryParameter("tokenId", getToken()).build()).build();
                }
                return chain.proceed(request);
            }
        }).build();
        // Every call goes through requestObservable, which yields the body as a String; call then
        // parses it.
        requestApi = new Retrofit.Builder().baseUrl(AppConfig.BASE_URL).client(client)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(RequestApi.class);

        // Registration comes before the manual onReceive below, so the event that call posts
        // already reaches onNetChange.
        BusProvider.register(this);
        NetChangeReceiver netChangeReceiver = new NetChangeReceiver();
        // The receiver is called once with a made-up connectivity intent, so networkInfo reflects
        // the current state at start rather than waiting for the first broadcast.
        netChangeReceiver.onReceive(this, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Registered for the whole life of the process; it is never unregistered.
        registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        PushManager.init(this, AppConfig.PUSH_APP_KEY, AppConfig.PUSH_APP_SECRET, AppConfig.XIAOMI_ID, AppConfig.XIAOMI_KEY);
        messageManager = new MessageManager(this);
        // The map SDK is initialised before any screen creates a map view.
        SDKInitializer.initialize(this);

        // MainActivity takes the fix at start (LocationEvent); the screens share this manager.
        locationManager = new LocationManager(this);
        // Only the option is set here; taking a fix is left to the screens.
        locationManager.setOption(locationManager.getDefaultOption());
    }

    @Subscribe
    public void onNetChange(NetChangeEvent event) {
        // The whole event object is replaced, so getNetworkInfo always returns the latest one.
        networkInfo = event;
    }

    public <T extends BaseEntity> void request(int taskId, String moduleName, CommonRequest request, Class<T> entityClass,
                                               Action1<? super BaseResponse<T>> onSuccess, Action1<Throwable> onError) {
        // The reply type is built at run time because generics are erased; for example,
        // entityClass User.class gives BaseResponse<User>.
        call(requestApi.requestObservable(moduleName, request.getQueryMap()),
                TypeToken.getParameterized(BaseResponse.class, entityClass).getType(), onSuccess, onError);
    }

    /**
     * Uploads the file as the one multipart part "file".
     */
    public <T extends BaseEntity> void request(int taskId, String moduleName, File file, Class<T> entityClass,
                                               Action1<? super BaseResponse<T>> onSuccess, Action1<Throwable> onError) {
        // The part is always marked image/jpeg, whatever the file holds.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        call(requestApi.requestObservable(moduleName, part),
                TypeToken.getParameterized(BaseResponse.class, entityClass).getType(), onSuccess, onError);
    }

    public <T extends BaseEntity> void requestList(int taskId, String moduleName, CommonRequest request, Class<T> entityClass,
                                                   Action1<? super BaseListResponse<T>> onSuccess, Action1<Throwable> onError) {
        // Same path as request, except the reply is parsed as BaseListResponse<entityClass>.
        call(requestApi.requestObservable(moduleName, request.getQueryMap()),
                TypeToken.getParameterized(BaseListResponse.class, entityClass).getType(), onSuccess, onError);
    }

    /**
     * The call and the parsing run on an io thread; both callbacks run on the main thread.
     */
    private <R> void call(Observable<String> observable, final Type type, Action1<? super R> onSuccess, Action1<Throwable> onError) {
        observable.map(new Func1<String, R>() {
            @Override
            public R call(String body) {
                // Parsing inside map means malformed JSON is thrown within the stream and reaches
                // onError, not the caller.
                return gson.fromJson(body, type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError);
    }

    public Gson getGson() {
        return gson;
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN);
    }

    public void setToken(String token) {
        preferences.putString(KEY_TOKEN, token);
    }

    public boolean isLoggedIn() {
        // A null or empty token both count as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public String getUserPhone() {
        return preferences.getString(KEY_PHONE);
    }

    public void setPhone(String phone) {
        preferences.putString(KEY_PHONE, phone);
    }

    public String getUserName() {
        return preferences.getString(KEY_NICK_NAME);
    }

    public void setNickName(String nickName) {
        preferences.putString(KEY_NICK_NAME, nickName);
    }

    public String getUserAvatar() {
        return preferences.getString(KEY_HEAD_IMG);
    }

    public void setHeadImg(String headImg) {
        preferences.putString(KEY_HEAD_IMG, headImg);
    }

    /**
     * Afterwards isLoggedIn is false, so the interceptor stops adding tokenId.
     */
    public void clearLoginInfo() {
        preferences.remove(KEY_TOKEN);
        preferences.remove(KEY_PHONE);
        preferences.remove(KEY_NICK_NAME);
        preferences.remove(KEY_HEAD_IMG);
    }

    /**
     * The push device id, sent at login so that the server can push to this device.
     */
    public String getRegId() {
        return PushServiceFactory.getCloudPushService().getDeviceId();
    }

    /**
     * Glide's memory cache here, its disk cache on a thread of its own (Glide asks for that).
     */
    public void clearCache() {
        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Disk clearing blocks, so it runs on a new thread that is started and not
                // awaited.
                Glide.get(App.this).clearDiskCache();
            }
        }).start();
    }

    public void setMyLatitude(double myLatitude) {
        // The fix fields stay 0.0 until set, so getDistance measures from latitude 0, longitude 0
        // before the first fix.
        this.myLatitude = myLatitude;
    }

    public void setMyLongitude(double myLongitude) {
        this.myLongitude = myLongitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The distance text from the device fix to the given point.
     */
    public String getDistance(double lat, double lng) {
        // This uses the device fix, not the working point in latitude and longitude.
        return MapNavUtils.getDistanceText(new LatLng(myLatitude, myLongitude), new LatLng(lat, lng));
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }
}
