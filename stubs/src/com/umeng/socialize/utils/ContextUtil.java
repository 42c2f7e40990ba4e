/*
 * Stand-in for the Umeng share SDK 6.x (com.umeng.socialize): a plain stand-in written for this
 * app, not the library's code. No platform SDK (WeChat, QQ, Weibo) is part of this build, so
 * sharing and sign-in answer through their listeners without reaching a platform.
 */
package com.umeng.socialize.utils;

import android.content.Context;

/** Holds the application context the SDK works with. */
public final class ContextUtil {

    private static volatile Context context;

    private ContextUtil() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /** The context given by UMShareAPI.get, else the running Application (null if none). */
    public static Context getContext() {
        Context ctx = context;
        if (ctx == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    ctx = (Context) app;
                    context = ctx;
                }
            } catch (Throwable e) {
                SLog.error(e);
            }
        }
        return ctx;
    }
}
