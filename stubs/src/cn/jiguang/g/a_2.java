/*
 * Stand-in for the JPush Android SDK (cn.jpush.android / cn.jiguang): a plain stand-in written
 * for this app, not the library's code. It keeps what the app hands it and makes no network
 * connection, so no push message ever arrives.
 */
package cn.jiguang.g;

import android.content.Context;
import android.content.pm.ProviderInfo;

/** Looks up the push SDK's DataProvider in the app's manifest. */
public final class a_2 {

    private a_2() {
    }

    /** The provider with authority "&lt;package&gt;.DataProvider", or null when the app declares none. */
    public static ProviderInfo c(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().resolveContentProvider(context.getPackageName() + ".DataProvider", 0);
        } catch (Throwable e) {
            return null;
        }
    }
}
