/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/** Logging helper of the player. */
public class Debuger {
    private Debuger() {
    }

    public static void printfError(String tag, String log) {
        Log.e(tag == null ? "GSYVideoPlayer" : tag, String.valueOf(log));
    }
}
