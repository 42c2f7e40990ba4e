/*
 * Writes error and debug log lines only when RippleApi reports debug mode. The one-argument error
 * method uses the fixed tag, and String.valueOf turns a null message into the text "null".
 */
package com.evterio.base.utils;

import android.util.Log;

import com.evterio.base.RippleApi;

/**
 * 调试日志
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (RippleApi.getInstance().isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (RippleApi.getInstance().isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
