/*
 * Stand-in for ARouter (com.alibaba:arouter-api): a small working replacement written for this
 * app; not the library's code.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.Collections;
import java.util.Map;

/**
 * Route-path navigation. {@link #init(Application)} collects the classes of the app that carry
 * {@code @Route} (see {@link RouteTable}); {@code build(path)...navigation()} then makes a new
 * Fragment with the postcard's arguments, or starts the Activity with its extras.
 */
public final class ARouter {

    static final String TAG = "ARouter";

    private static final ARouter INSTANCE = new ARouter();

    private static volatile boolean hasInit;
    private static volatile boolean logEnabled;
    private static volatile boolean debuggable;
    private static volatile Application application;
    private static volatile Map<String, Class<?>> routes = Collections.emptyMap();

    private ARouter() {
    }

    /**
     * Finds the app's routes. A later call (a new Application in the same process, as between
     * tests) only takes the new Application as the context for starting Activities.
     */
    public static synchronized void init(Application app) {
        if (app == null) {
            throw new IllegalArgumentException("ARouter::init needs the Application");
        }
        application = app;
        if (hasInit) {
            return;
        }
        routes = RouteTable.scan(app);
        hasInit = true;
        if (logEnabled) {
            Log.i(TAG, "ARouter init found " + routes.size() + " routes: " + routes.keySet());
        }
    }

    /** Turns on the informational log lines (errors are always logged). */
    public static synchronized void openLog() {
        logEnabled = true;
    }

    /** Debug mode: a missed path also logs the known paths. */
    public static synchronized void openDebug() {
        debuggable = true;
    }

    static boolean isLogEnabled() {
        return logEnabled;
    }

    public static ARouter getInstance() {
        if (!hasInit) {
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    /**
     * Fills the target's {@code @Autowired} fields from its arguments/extras. The app declares no
     * such field (and this stand-in no such annotation), so there is nothing to fill.
     */
    public void inject(Object thiz) {
        // no @Autowired fields anywhere in the app
    }

    public Postcard build(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("ARouter::build: the path is empty");
        }
        return new Postcard(path);
    }

    /**
     * Carries out a postcard (called by {@link Postcard#navigation(Context)}). A Fragment route
     * gives a new instance of the Fragment with the postcard's extras as its arguments. An Activity
     * route starts the Activity with those extras (adding FLAG_ACTIVITY_NEW_TASK when the context
     * is not an Activity) and gives null. An unknown path is logged and gives null.
     */
    public Object navigation(Context context, Postcard postcard) {
        String path = postcard.getPath();
        Class<?> target = routes.get(path);
        if (target == null) {
            Log.w(TAG, "There is no route matched the path [" + path + "]"
                    + (debuggable ? "; known paths: " + routes.keySet() : ""));
            return null;
        }
        Bundle extras = postcard.getExtras();
        if (android.support.v4.app.Fragment.class.isAssignableFrom(target)) {
            android.support.v4.app.Fragment fragment =
                    (android.support.v4.app.Fragment) newInstance(target);
            if (fragment != null) {
                fragment.setArguments(extras);
            }
            return fragment;
        }
        if (android.app.Fragment.class.isAssignableFrom(target)) {
            android.app.Fragment fragment = (android.app.Fragment) newInstance(target);
            if (fragment != null) {
                fragment.setArguments(extras);
            }
            return fragment;
        }
        if (Activity.class.isAssignableFrom(target)) {
            final Context ctx = context != null ? context : application;
            final Intent intent = new Intent(ctx, target);
            intent.putExtras(extras);
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ctx.startActivity(intent);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ctx.startActivity(intent);
                    }
                });
            }
            if (logEnabled) {
                Log.i(TAG, "Started " + target.getName() + " for " + path);
            }
            return null;
        }
        Log.w(TAG, "The route [" + path + "] points at " + target.getName()
                + ", which is neither an Activity nor a Fragment");
        return null;
    }

    private static Object newInstance(Class<?> target) {
        try {
            java.lang.reflect.Constructor<?> constructor = target.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Throwable e) {
            Log.e(TAG, "Could not make an instance of " + target.getName(), e);
            return null;
        }
    }
}
