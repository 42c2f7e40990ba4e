/*
 * Keeps one cookie string per host in a process-wide map that all instances share, guarded by
 * synchronizing on that map. Before a request goes out, the stored string is added as the Cookie
 * header unless the caller already set one. After the response, every Set-Cookie name=value pair
 * is merged into the stored string for that host.
 */
package com.evterio.base.http.retrofit.interceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 保存服务端下发的 Cookie，并在之后对同一主机的请求中带上
 */
public class CookiesInterceptor implements Interceptor {
    /**
     * Maps a host to a "a=1; b=2" style string; entries are only added or replaced in this class.
     */
    private static final Map<String, String> COOKIES = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String host = request.url().host();
        String cookie;
        synchronized (COOKIES) {
            cookie = COOKIES.get(host);
        }
        if (cookie != null && request.header("Cookie") == null) {
            request = request.newBuilder().header("Cookie", cookie).build();
        }
        Response response = chain.proceed(request);
        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            synchronized (COOKIES) {
                // The merge keeps insertion order and lets a newer value replace an older one with
                // the same name: stored "a=1; b=2" plus Set-Cookie "b=3; Path=/" gives "a=1; b=3".
                Map<String, String> merged = new LinkedHashMap<>();
                String stored = COOKIES.get(host);
                if (stored != null) {
                    for (String pair : stored.split("; ")) {
                        merged.put(pair.split("=")[0].trim(), pair);
                    }
                }
                for (String setCookie : setCookies) {
                    // Only the part before the first semicolon is kept, which drops attributes
                    // such as Path or Expires.
                    String pair = setCookie.split(";")[0];
                    merged.put(pair.split("=")[0].trim(), pair);
                }
                StringBuilder sb = new StringBuilder();
                for (String pair : merged.values()) {
                    if (sb.length() > 0) {
                        sb.append("; ");
                    }
                    sb.append(pair);
                }
                COOKIES.put(host, sb.toString());
            }
        }
        return response;
    }
}
