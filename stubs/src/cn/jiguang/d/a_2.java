/*
 * Stand-in for the JPush Android SDK (cn.jpush.android / cn.jiguang): a plain stand-in written
 * for this app, not the library's code. It keeps what the app hands it and makes no network
 * connection, so no push message ever arrives.
 */
package cn.jiguang.d;

import android.content.Context;

/** Holds the application context. */
public final class a_2 {

    private static volatile Context appContext;

    private a_2() {
    }

    /**
     * Records the application context of the given context (when it is not null) and returns the
     * one recorded, or null if none was ever given.
     */
    public static Context a(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        return appContext;
    }
}
