/*
 * Process-wide stopwatch: start records the current time, and end logs the seconds since then, so
 * 1000 ms to 3500 ms logs 2.5. The holder class creates the instance on the first getInstance
 * call.
 */
package com.evterio.base.manager;

import android.util.Log;

public class TimeCountManager {

    private long startTime;

    private static class TimeCountManagerHolder {
        public static final TimeCountManager INSTANCE = new TimeCountManager();
    }

    private TimeCountManager() {
    }

    public static TimeCountManager getInstance() {
        return TimeCountManagerHolder.INSTANCE;
    }

    public void start(){
        startTime = System.currentTimeMillis();
    }

    public void end(){
        long end = System.currentTimeMillis();
        Log.e("yyyyyyyy", "消耗时间： ----- " + (end - startTime) / 1000.0f);
    }

}
