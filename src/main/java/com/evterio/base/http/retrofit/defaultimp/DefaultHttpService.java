/*
 * Declares the generic Retrofit endpoints that DefaultHttpManager calls. Each one takes its
 * address through @Url, either relative to the base URL or absolute, and returns the raw reply as
 * Call<String>.
 */
package com.evterio.base.http.retrofit.defaultimp;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DefaultHttpService {

    /**
     * 公共get方法
     */
    @GET
    Call<String> commonGetApi(@Url String url);

    /**
     * 公共get方法
     */
    @GET
    Call<String> commonGetApi(@Url String url, @QueryMap(encoded=true) Map<String, String> params);

    /**
     * 公共post方法
     */
    @POST
    Call<String> commonPostApi(@Url String url);

    /**
     * 公共post方法
     */
    @FormUrlEncoded
    @POST
    Call<String> commonPostApi(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 公共post方法
     */
    @POST
    Call<String> commonPostApi(@Url String url, @Body RequestBody body);
    /**
     * 通用get接口，采用动态header实现
     */
    @GET
    Call<String> commonGetApiDynamicHeaders(@HeaderMap Map<String, String> dynamicHeaders, @Url String url, @QueryMap Map<String, String> params);

    /**
     * 通用get接口，采用动态header实现
     */
    @GET
    Call<String> commonGetApiDynamicHeaders(@HeaderMap Map<String, String> dynamicHeaders, @Url String url);

    /**
     * 通用post接口，采用动态header实现
     */
    @POST
    Call<String> commonPostHeaderApi(@HeaderMap Map<String, String> dynamicHeaders, @Url String url, @Body RequestBody body);
}
