/*
 * Builds Retrofit service proxies and runs RxJava observables with the subscription on the io
 * scheduler and results on the main thread. The getHttpService overloads chain down to the
 * four-argument one, filling in the default base URL, a FastJson converter and no call adapter.
 * Each call builds a fresh OkHttpClient and a new Retrofit, which replaces the stored one. A
 * single instance is created lazily through a holder class.
 */
package com.evterio.base.http.retrofit;

import com.evterio.base.RippleApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.converter.FastJsonConverterFactory;
import com.evterio.base.http.retrofit.interceptor.CookiesInterceptor;
import com.evterio.base.http.retrofit.interceptor.LocalCacheInterceptor;
import com.evterio.base.http.retrofit.interceptor.NetworkCacheInterceptor;
import com.evterio.base.http.retrofit.interceptor.UserAgentInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class RetrofitClient {

    /**
     * The JVM initializes the holder only on first access to getInstance, so creation is lazy and
     * happens once without explicit locking.
     */
    private static class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    private RetrofitClient(){}

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Overwritten on every getHttpService call, so it only ever holds the most recently built
     * Retrofit.
     */
    private Retrofit retrofit;

    /**
     * 初始化API
     */
    public <T> T getHttpService(final Class<T> serviceClass) {
        return getHttpService(serviceClass, HttpConsts.BASE_URL);
    }

    /**
     * 初始化API
     */
    public <T> T getHttpService(final Class<T> serviceClass, String baseUrl) {

        return getHttpService(serviceClass, baseUrl, FastJsonConverterFactory.create());
    }

    public <T> T getHttpService(final Class<T> serviceClass, String baseUrl, Converter.Factory convertFactory) {
        return getHttpService(serviceClass, baseUrl, convertFactory, null);
    }

    public <T> T getHttpService(final Class<T> serviceClass, String baseUrl, Converter.Factory convertFactory, CallAdapter.Factory callAdapterFactory) {

        // The disk cache is 1024 * 1024 * 10 = 10,485,760 bytes in the app cache directory;
        // interceptors run in the order added, user agent first.
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(HttpConsts.TIMEOUT, TimeUnit.MILLISECONDS)
                .cache(new Cache(RippleApi.getInstance().getContext().getCacheDir(), 1024 * 1024 * 10))
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new CookiesInterceptor())
                .addInterceptor(new LocalCacheInterceptor(HttpConsts.CACHE_TIME, null))
                .addInterceptor(new NetworkCacheInterceptor(HttpConsts.CACHE_TIME, null));
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        //set client
        retrofitBuilder.client(okhttpBuilder.build());
        //set call adapter
        if (callAdapterFactory != null) {
            retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        }
        //set base url
        retrofitBuilder.baseUrl(baseUrl);
        //set converter factory
        if(null != convertFactory){
            retrofitBuilder.addConverterFactory(convertFactory);
        }
        retrofit = retrofitBuilder.build();
        return retrofit.create(serviceClass);
    }

    /**
     * Network work and disposal run on io threads while every Observer callback arrives on the
     * Android main thread.
     */
    public <T> void toSubscribe(Observable<T> o, Observer<T> s){
        o.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(s);
    }

}
