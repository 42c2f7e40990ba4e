/*
 * Logging wrappers that write to Android Log only when RippleApi reports debug mode, checked
 * before any formatting. The varargs overloads run String.format. The one-argument d and e log
 * under the fixed tag "RippleApi", and e(format, args) uses the app name as its tag.
 */
package com.evterio.base.utils;

import android.util.Log;

import com.evterio.base.RippleApi;

/**
 * 规范Log输出包装类，仅在调试模式下输出
 */

public class DP {
    private static String TAG = "RippleApi";
    public static void i(String tag, String format, Object... args) {
        if (RippleApi.getInstance().isDebug()) {
            Log.i(tag, formatString(format, args));
        }
    }

    public static void v(String tag, String format, Object... args) {
        if (RippleApi.getInstance().isDebug()) {
            Log.v(tag, formatString(format, args));
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (RippleApi.getInstance().isDebug()) {
            Log.d(tag, formatString(format, args));
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (RippleApi.getInstance().isDebug()) {
            Log.w(tag, formatString(format, args));
        }
    }

    /**
     * Java picks e(tag, format, ...) for two String arguments, so e("a", "b") logs "b" under tag
     * "a".
     */
    public static void e(String format, Object... args) {
        if (RippleApi.getInstance().isDebug()) {
            Log.e(RippleApi.getInstance().getAppName(), formatString(format, args));
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (RippleApi.getInstance().isDebug()) {
            Log.e(tag,  formatString(format, args));
        }
    }

    private static String formatString(String format, Object... args) {
        // Formats only when arguments are given, so d(tag, "100%") logs the text as it is instead
        // of failing on the stray %.
        if (args.length > 0)
            return String.format(format, args);
        return format;
    }

    public static void d(String format) {
        if (RippleApi.getInstance().isDebug()) {
            Log.d(TAG, format);
        }
    }

    public static void e(String format) {
        if (RippleApi.getInstance().isDebug()) {
            Log.e(TAG, format);
        }
    }
}
