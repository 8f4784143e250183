/*
 * Retrofit declarations for the mobile/v1/cust/{module} endpoints, all sent as POST; module is
 * inserted with encoded = true, so slashes in a path like sys/getVersion stay path separators.
 */
package com.obdator.lexiu.entity.request;

import okhttp3.MultipartBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface RequestApi {

    String version = "v1"; //全局版本，切换版本

    @POST("mobile/" + version + "/cust/{module}")
    Observable<String> requestObservable(@Path(value = "module", encoded = true) String moduleName, @QueryMap Map<String, Object> params);

    @Multipart
    @POST("mobile/" + version + "/cust/{module}")
    Observable<String> requestObservable(@Path(value = "module", encoded = true) String moduleName, @Part MultipartBody.Part part);

    /**
     * Returns a Call instead of an Observable and accepts only String parameter values.
     */
    @POST("mobile/" + version + "/cust/{module}")
    Call<String> requestCall(@Path(value = "module", encoded = true) String moduleName, @QueryMap Map<String, String> params);

}
