/*
 * Stand-in for the Umeng share SDK 6.x (com.umeng.socialize): a plain stand-in written for this
 * app, not the library's code. No platform SDK (WeChat, QQ, Weibo) is part of this build, so
 * sharing and sign-in answer through their listeners without reaching a platform.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SLog;

/**
 * One share: the content, the platform and the listener. {@link #share()} answers on the main
 * thread with onStart and then onError: the share has to go through the platform's client app
 * and its SDK, and neither is present here (no WeChat/QQ/Weibo SDK is part of this build), so
 * the share cannot happen. It never reports a share as done.
 */
public class ShareAction {

    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
        UMShareAPI.get(activity);
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (target == null) {
            SLog.E("share: no platform set");
            return;
        }
        Log.i("UMShare", "share to " + target + " of " + (web != null ? web : "text " + text)
                + " from " + (activity != null ? activity.getClass().getName() : "null"));
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                listener.onError(target, UMShareAPI.notAvailable(target));
            }
        });
    }
}
