/*
 * Stand-in for the Umeng share SDK 6.x (com.umeng.socialize): a plain stand-in written for this
 * app, not the library's code. No platform SDK (WeChat, QQ, Weibo) is part of this build, so
 * sharing and sign-in answer through their listeners without reaching a platform.
 */
package com.umeng.socialize.utils;

import android.util.Log;

/** The SDK's log lines. */
public final class SLog {

    private static final String TAG = "UMLog";

    private SLog() {
    }

    public static void E(String message) {
        Log.e(TAG, message);
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
