/*
 * Replaces any User-Agent header on each outgoing request with HttpConsts.getUserAgent(), which is
 * read again for every request.
 */
package com.evterio.base.http.retrofit.interceptor;

import com.evterio.base.http.consts.HttpConsts;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 统一设置 User-Agent
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", HttpConsts.getUserAgent())
                .build());
    }
}
