/*
 * Runs after the response arrives. While the device is online, it adds a public max-age header to
 * GET responses whose server sent no Cache-Control, so OkHttp's cache will store them; for
 * example, 60 gives "public, max-age=60". Other methods, responses with their own policy, and
 * offline results are returned untouched.
 */
package com.evterio.base.http.retrofit.interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 有网络时，服务端没有给出缓存策略的 GET 返回可缓存 maxAgeSeconds 秒
 */
public class NetworkCacheInterceptor implements Interceptor {
    private final int maxAgeSeconds;
    private final Context context;

    public NetworkCacheInterceptor(int maxAgeSeconds, Context context) {
        this.maxAgeSeconds = maxAgeSeconds;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (LocalCacheInterceptor.isNetworkAvailable(context) && "GET".equals(chain.request().method())
                && response.header("Cache-Control") == null) {
            return response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAgeSeconds)
                    .build();
        }
        return response;
    }
}
