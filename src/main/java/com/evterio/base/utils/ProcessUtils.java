/*
 * Decides whether the current process is the app's main process by matching this pid's process
 * name against the package name.
 */
package com.evterio.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.evterio.base.RippleApi;

import java.util.List;

/**
 * 进程判断
 */
public class ProcessUtils {

    public static boolean isMainProcess() {
        Context context = RippleApi.getInstance().getContext();
        // Without a context, the answer is false; when the process list is missing or this pid is
        // not in it, the answer is true instead.
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // A secondary process whose name has a ":" suffix differs from the package name,
                // so it returns false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
