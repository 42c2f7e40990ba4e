/*
 * Stand-in for the JPush Android SDK (cn.jpush.android / cn.jiguang): a plain stand-in written
 * for this app, not the library's code. It keeps what the app hands it and makes no network
 * connection, so no push message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/** The push service's entry points used by the app. */
public final class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static volatile String alias;

    private JPushInterface() {
    }

    /** Records the application context; no connection to the push servers is made. */
    public static void init(Context context) {
        Context app = cn.jiguang.d.a_2.a(context);
        Log.i(TAG, "init (stand-in, no push connection) for " + (app != null ? app.getPackageName() : "null"));
    }

    /** Records the alias this device would be known by; nothing is sent anywhere. */
    public static void setAlias(Context context, int sequence, String alias) {
        cn.jiguang.d.a_2.a(context);
        JPushInterface.alias = alias;
        Log.i(TAG, "setAlias #" + sequence + " recorded (stand-in, not sent)");
    }
}
