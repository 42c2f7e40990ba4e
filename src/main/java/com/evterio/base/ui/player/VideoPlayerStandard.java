/*
 * A JZVideoPlayerStandard with restricted controls. The constructor that takes attributes hides
 * the start button, battery level and retry layout. Returning to the normal state forces portrait
 * orientation. Drag-to-seek on the surface, the tiny window and the seek dialog are all disabled,
 * and the fullscreen copy's progress bar is hidden. Starting, playing, error and auto-complete are
 * passed on to an optional PlayLisenter.
 */
package com.evterio.base.ui.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoPlayerStandard extends JZVideoPlayerStandard {

    private PlayLisenter playLisenter;

    public VideoPlayerStandard(Context context) {
        super(context);
    }

    public VideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor changes SAVE_PROGRESS and hides these controls. The
        // single-argument constructor keeps the defaults apart from what init does.
        JZVideoPlayer.SAVE_PROGRESS = false;
        startButton.setVisibility(INVISIBLE);
        batteryLevel.setVisibility(View.INVISIBLE);
        mRetryLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        batteryLevel.setVisibility(View.GONE);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void startVideo() {
        // onStartPlay fires when startVideo is called, separately from onPlay, which follows the
        // move into the playing state.
        super.startVideo();
        if (playLisenter != null) {
            playLisenter.onStartPlay();
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // These orientation fields belong to JZVideoPlayer, not to this instance, so every later
        // fullscreen entry uses portrait.
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playLisenter != null) {
            playLisenter.onPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }


    @Override
    public void onStateError() {
        super.onStateError();
        if (playLisenter != null) {
            playLisenter.onError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playLisenter != null) {
            playLisenter.onComplete();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // Must come after the super call, which sets up the fullscreen player that getSecondFloor
        // returns; its progress bar is then hidden.
        JZVideoPlayerManager.getSecondFloor().progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    super.onTouch(v, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 禁止拖动调节进度
                    mChangePosition = false;
                    break;
                case MotionEvent.ACTION_UP:
                    super.onTouch(v, event);
                    break;
            }
        }
        return true;
    }

    @Override
    public void startWindowTiny() {
    }

    public void setPlayLisenter(PlayLisenter playLisenter) {
        this.playLisenter = playLisenter;
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
    }

    public interface PlayLisenter {
        void onPlay();

        void onStartPlay();

        void onError();

        void onComplete();
    }
}
