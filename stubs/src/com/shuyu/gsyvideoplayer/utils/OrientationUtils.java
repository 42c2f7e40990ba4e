/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Turns the Activity between portrait and landscape for a player: by click (resolveByClick,
 * backToProtVideo) and, while enabled, following the device's rotation sensor.
 */
public class OrientationUtils {
    private final Activity mActivity;
    private final GSYVideoPlayer mVideoPlayer;
    private OrientationEventListener mOrientationEventListener;
    /** 0 portrait, 1 landscape, 2 reverse landscape. */
    private int mIsLand;
    private boolean mClickLand;
    private boolean mClickPort;
    private boolean mEnable = true;

    public OrientationUtils(Activity activity, GSYVideoPlayer gsyVideoPlayer) {
        mActivity = activity;
        mVideoPlayer = gsyVideoPlayer;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                onRotation(rotation);
            }
        };
        mOrientationEventListener.enable();
    }

    private void onRotation(int rotation) {
        if (!mEnable || rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        if (rotation <= 30 || rotation >= 330) {
            if (mClickPort) {
                mClickPort = false;
            } else if (!mClickLand && mIsLand > 0) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
            }
        } else if (rotation >= 230 && rotation <= 310) {
            if (mClickLand) {
                mClickLand = false;
            } else if (!mClickPort && mIsLand != 1) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
            }
        } else if (rotation >= 50 && rotation <= 130) {
            if (mClickLand) {
                mClickLand = false;
            } else if (!mClickPort && mIsLand != 2) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 2);
            }
        }
    }

    private void setOrientation(int requested, int isLand) {
        mActivity.setRequestedOrientation(requested);
        mIsLand = isLand;
        if (mVideoPlayer != null) {
            ImageView button = mVideoPlayer.getFullscreenButton();
            int res = isLand > 0 ? mVideoPlayer.getShrinkImageRes() : mVideoPlayer.getEnlargeImageRes();
            if (button != null && res != 0) {
                button.setImageResource(res);
            }
        }
    }

    /** The fullscreen button: landscape when portrait, portrait when landscape. */
    public void resolveByClick() {
        if (mIsLand == 0) {
            mClickLand = true;
            mClickPort = false;
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
        } else {
            mClickPort = true;
            mClickLand = false;
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
        }
    }

    /** Back to portrait; returns how long the turn takes (ms), 0 when already portrait. */
    public int backToProtVideo() {
        if (mIsLand > 0) {
            mClickPort = true;
            mClickLand = false;
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
            return 500;
        }
        return 0;
    }

    /** 0 portrait, 1 landscape, 2 reverse landscape. */
    public int getIsLand() {
        return mIsLand;
    }

    /** Whether the rotation sensor may turn the screen. */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void releaseListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
    }
}
