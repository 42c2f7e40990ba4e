/*
 * Holds the Application as a static context for the recorder module; init must run before anything
 * reads mContext, which is null until then.
 */
package com.evterio.recorder;

import android.app.Application;
import android.content.Context;

/**
 * 录制模块的全局上下文
 */
public class BaseApplication {
    public static Context mContext;

    public static void init(Application application) {
        mContext = application;
    }
}
