/*
 * Holds shared HTTP settings: the default base URL, method codes, timeout and cache age, plus two
 * pieces of mutable static state, a user-agent override and a common info map. getUserAgent
 * chooses a source for the user agent and escapes control and non-ASCII characters, so the value
 * can be used in a request header.
 */
package com.evterio.base.http.consts;

import android.os.Build;
import android.webkit.WebSettings;

import com.evterio.base.RippleApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class HttpConsts {

    public static final String BASE_URL = "http://apis.youcai.tudou.com";

    //请求方法
    @Retention(RetentionPolicy.SOURCE)
    public @interface HttpMethod {

    }
    /**
     * DefaultHttpManager compares only against HTTP_GET, so any other value, including 0, is sent
     * as POST.
     */
    public static final int HTTP_GET = 0x0001;
    public static final int HTTP_POST = 0x0002;

    /**
     * Milliseconds; RetrofitClient applies it as the connect timeout.
     */
    public static final long TIMEOUT = 20_000;
    public static final int CACHE_TIME = 60;

    private static String userAgent = "";


    //请求头不能含非拉丁字符，不可打印字符转成\\uXXXX形式
    public static String getUserAgent() {
        String originUserAgent = "";
        // A non-empty override set through setUserAgent wins; null or empty falls back to the
        // platform default.
        if (userAgent != null && !userAgent.isEmpty()) {
            originUserAgent = userAgent;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                originUserAgent = WebSettings.getDefaultUserAgent(RippleApi.getInstance().getContext());
            } catch (Exception e) {
                // Used when the WebView default cannot be read.
                originUserAgent = System.getProperty("http.agent");
            }
        } else {
            originUserAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = originUserAgent.length(); i < length; i++) {
            char c = originUserAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void setUserAgent(String userAgent) {
        HttpConsts.userAgent = userAgent;
    }

    private static Map<String, String> staticCommonInfoMap = new HashMap<>();

    public static Map<String, String> getStaticCommonInfoMap() {
        return staticCommonInfoMap;
    }

    public static void setStaticCommonInfoMap(Map<String, String> staticCommonInfoMap) {
        HttpConsts.staticCommonInfoMap = staticCommonInfoMap;
    }
}
