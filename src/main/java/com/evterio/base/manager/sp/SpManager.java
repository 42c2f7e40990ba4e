/*
 * Holds one private SharedPreferences file for the whole process; init creates it and getInstance
 * returns it. getInstance returns null until init has run, and a second init replaces the
 * instance. Getters return the given default when a key is absent, and the one-argument get
 * returns an empty string.
 */
package com.evterio.base.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的全局封装：set 异步写入，setCommit 同步写入
 */
public class SpManager {
    private static final String SP_NAME = "onair_sp";
    private static SpManager instance;
    private final SharedPreferences sp;

    private SpManager(Context context) {
        // Uses the application context, so the singleton keeps no reference to the context it was
        // given.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SpManager(context);
    }

    public static SpManager getInstance() {
        return instance;
    }

    public String get(String key) {
        return sp.getString(key, "");
    }

    public String get(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void set(String key, String value) {
        // apply updates memory at once and writes to disk in the background. setCommit blocks
        // until the disk write finishes, so use it where the value must be stored before
        // continuing.
        sp.edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void set(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void setCommit(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void setCommit(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
}
