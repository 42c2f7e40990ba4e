/*
 * A video player view that adds nothing to the library's standard player; it only exposes the code
 * and XML constructors.
 */
package com.evterio.recorder.record.weight;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 无控制栏的预览播放器（发布页点封面循环预览）
 */
public class NoControlVideo extends StandardGSYVideoPlayer {

    public NoControlVideo(Context context) {
        super(context);
    }

    public NoControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
