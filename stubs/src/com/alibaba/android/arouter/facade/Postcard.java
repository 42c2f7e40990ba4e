/*
 * Stand-in for ARouter (com.alibaba:arouter-api): a small working replacement written for this
 * app; not the library's code.
 */
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * One navigation request: a route path and the arguments (Fragment) or extras (Activity) to hand
 * to its target. Made by {@link ARouter#build(String)}.
 */
public final class Postcard {

    private final String path;
    private Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** Uses this bundle as the arguments/extras; a null bundle keeps the current one. */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras = bundle;
        }
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    /**
     * Opens the route with the application context: returns a new Fragment carrying the
     * arguments for a Fragment route; starts the Activity (in a new task) and returns null for an
     * Activity route; returns null for an unknown path.
     */
    public Object navigation() {
        return navigation(null);
    }

    /** As {@link #navigation()}, starting an Activity route from the given context. */
    public Object navigation(Context context) {
        return ARouter.getInstance().navigation(context, this);
    }

    @Override
    public String toString() {
        return "Postcard{path=" + path + ", extras=" + extras + "}";
    }
}
