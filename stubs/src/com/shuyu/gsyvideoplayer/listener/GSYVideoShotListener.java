/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

/** Receives a frame grabbed from the playing video (taskShotPic). */
public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
