/*
 * Resolves strings and colors through the context held statically in BaseApplication, so callers
 * need no Context of their own.
 */
package com.evterio.recorder.utils;

import android.content.Context;

import com.evterio.recorder.BaseApplication;

public class AppUtil {
    public static Context getApplicationContext() {
        return BaseApplication.mContext;
    }
    public static String getString(int resId) {
        return getApplicationContext().getString(resId);
    }

    public static int getColor(int colorId) {
        return getApplicationContext().getResources().getColor(colorId);
    }
}
