/*
 * Stand-in for the Umeng share SDK 6.x (com.umeng.socialize): a plain stand-in written for this
 * app, not the library's code. No platform SDK (WeChat, QQ, Weibo) is part of this build, so
 * sharing and sign-in answer through their listeners without reaching a platform.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.SLog;

/**
 * Entry point for sign-in through a platform. {@link #getPlatformInfo} answers on the main thread
 * with onStart and then onComplete for an unknown user: the profile has an empty uid, name, gender
 * and icon, since no platform client or SDK can tell who the user is here. It never answers as a
 * signed-in user and never makes one up; the app's backend then finds no account for it.
 */
public class UMShareAPI {

    /** The action code passed to UMAuthListener for a profile (sign-in) request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    /** Umeng common 9.x looks for this field to tell a share SDK it works with (7.1.0 or later). */
    static boolean isZyb;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (context != null) {
            ContextUtil.setContext(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (platform == null) {
            SLog.E("getPlatformInfo: no platform set");
            return;
        }
        Log.i("UMShare", "sign-in with " + platform + " requested");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Map<String, String> unknown = new HashMap<>();
                for (String key : new String[]{"uid", "name", "gender", "iconurl"}) {
                    unknown.put(key, "");
                }
                listener.onComplete(platform, ACTION_GET_PROFILE, unknown);
            }
        });
    }

    /** Platform results come back to the app's Activity; with no platform SDK there are none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing to deliver
    }

    static Throwable notAvailable(SHARE_MEDIA platform) {
        String key = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "WEIXIN" : platform.name();
        String why = PlatformConfig.isConfigured(key)
                ? "the " + platform + " client and SDK are not installed"
                : "no app key is configured for " + platform;
        return new IllegalStateException(platform + " is not available: " + why);
    }
}
