/*
 * When the device reports no connection, each request is rewritten so OkHttp may only answer it
 * from the cache, accepting entries up to maxStaleSeconds past expiry. With a connection, requests
 * pass through unchanged. The connectivity check is package-visible and is also used by
 * NetworkCacheInterceptor.
 */
package com.evterio.base.http.retrofit.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evterio.base.RippleApi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 无网络时只读缓存，缓存可以过期 maxStaleSeconds 秒
 */
public class LocalCacheInterceptor implements Interceptor {
    private final int maxStaleSeconds;
    private final Context context;

    public LocalCacheInterceptor(int maxStaleSeconds, Context context) {
        this.maxStaleSeconds = maxStaleSeconds;
        this.context = context;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With onlyIfCached and no usable cache entry, OkHttp answers with a 504 response instead
        // of going to the network.
        if (!isNetworkAvailable(context)) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder().onlyIfCached().maxStale(maxStaleSeconds, TimeUnit.SECONDS).build())
                    .build();
        }
        return chain.proceed(request);
    }

    static boolean isNetworkAvailable(Context context) {
        // Falls back to the app-wide context from RippleApi when none was given. If no
        // ConnectivityManager can be obtained, the network is treated as available, so requests
        // are not forced onto the cache.
        Context ctx = context != null ? context : RippleApi.getInstance().getContext();
        ConnectivityManager cm = ctx == null ? null : (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
