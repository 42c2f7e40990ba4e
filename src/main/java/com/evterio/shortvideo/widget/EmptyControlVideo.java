/*
 * Video player subclass that hides every control of the standard player. setViewShowState passes
 * the thumbnail layout's requested visibility through and forces GONE on any other view. The two
 * constructors only pass through to the parent.
 */
package com.evterio.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 无控制栏的播放器：短视频全屏竖屏播放，点按由页面调用 intelligencePlayOrPause 暂停/继续
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 无控制栏：各状态只显示封面与画面，其余控件一律不显示 */
    @Override
    protected void setViewShowState(View view, int visibility) {
        super.setViewShowState(view, view == mThumbImageViewLayout ? visibility : GONE);
    }
}
