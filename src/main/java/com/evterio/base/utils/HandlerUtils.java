/*
 * Posts, delays and cancels runnables on one shared main-looper Handler, so work queued from any
 * thread runs on the main thread. clearRunnable removes only pending posts of that same Runnable
 * instance.
 */
package com.evterio.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class HandlerUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void clearRunnable(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
