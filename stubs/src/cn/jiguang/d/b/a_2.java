/*
 * Stand-in for the JPush Android SDK (cn.jpush.android / cn.jiguang): a plain stand-in written
 * for this app, not the library's code. It keeps what the app hands it and makes no network
 * connection, so no push message ever arrives.
 */
package cn.jiguang.d.b;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/** Process helpers. */
public final class a_2 {

    private a_2() {
    }

    /** The name of the current process, or null when it cannot be found. */
    public static String c(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        if (context == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Throwable e) {
            // fall through
        }
        return null;
    }
}
