/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.lang.reflect.Constructor;

/**
 * Window fullscreen: startWindowFullscreen builds a second player of the same class (through its
 * (Context, Boolean) constructor), lays it over the Activity's content, copies the state over
 * (cloneParams) and hands it the playback; onBackFullscreen removes it and takes the playback
 * back (resolveNormalVideoShow).
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    // No field initializers: see GSYVideoView.
    /** Where the small player was on screen and its size, saved when going fullscreen. */
    protected int[] mListItemRect;
    protected int[] mListItemSize;
    protected boolean mRotateViewAuto;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation;
    protected boolean mActionBar;
    protected boolean mStatusBar;

    /** In the small player: its fullscreen copy while one is shown. */
    private GSYBaseVideoPlayer mFullPlayer;
    /** In the fullscreen copy: the small player it came from. */
    private GSYBaseVideoPlayer mNormalPlayer;
    private boolean mHidSupportActionBar;
    private boolean mHidActionBar;
    private boolean mSetFullscreenFlag;
    private boolean mChangedOrientation;
    private int mSavedOrientation;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The player the user sees: the fullscreen copy while there is one, else this one. */
    public GSYVideoPlayer getCurrentPlayer() {
        GSYBaseVideoPlayer full = mFullPlayer;
        if (full instanceof GSYVideoPlayer) {
            return (GSYVideoPlayer) full;
        }
        return (GSYVideoPlayer) this;
    }

    public GSYBaseVideoPlayer getFullWindowPlayer() {
        return mFullPlayer;
    }

    /**
     * Shows a fullscreen copy of this player over the Activity; actionBar/statusBar hide those
     * bars meanwhile. Returns the copy, or null when there is no Activity or the copy cannot be built.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.getActivity(context);
        if (activity == null) {
            activity = CommonUtil.getActivity(getContext());
        }
        if (activity == null) {
            Debuger.printfError("GSYBaseVideoPlayer", "startWindowFullscreen needs an Activity context");
            return null;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        if (mFullPlayer != null) {
            clearFullscreenLayout();
        }
        GSYBaseVideoPlayer full = newFullscreenPlayer(context != null ? context : activity);
        if (full == null) {
            return null;
        }
        mListItemRect = new int[2];
        getLocationOnScreen(mListItemRect);
        mListItemSize = new int[]{getWidth(), getHeight()};
        mActionBar = actionBar;
        mStatusBar = statusBar;
        hideBars(activity, actionBar, statusBar);
        // With mLockLand set, the library turns the screen through OrientationUtils once the copy
        // is shown. This stub requests landscape on the Activity directly and puts the saved
        // orientation back in restoreBars.
        if (mLockLand && activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mSavedOrientation = activity.getRequestedOrientation();
            mChangedOrientation = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        full.mNormalPlayer = this;
        full.mIfCurrentIsFullscreen = true;
        full.setBackgroundColor(Color.BLACK);
        full.setClickable(true);
        cloneParams(this, full);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullPlayer = full;

        cancelProgressTimer();
        cancelDismissControlViewTimer();
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(full);
        }
        full.onTitleChanged();
        full.addTextureView();
        if (full.mCurrentState == CURRENT_STATE_PAUSE) {
            full.showPauseCover();
        }
        full.resolveUIState(full.mCurrentState);
        if (full.mCurrentState == CURRENT_STATE_PLAYING && full.isCurrentMediaListener()) {
            full.startProgressTimer();
            full.startDismissControlViewTimer();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    private GSYBaseVideoPlayer newFullscreenPlayer(Context context) {
        try {
            Constructor<? extends GSYBaseVideoPlayer> c = getClass().getConstructor(Context.class, Boolean.class);
            return c.newInstance(context, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            try {
                // The library builds the fullscreen copy only through the (Context, Boolean)
                // constructor. This stub falls back to a (Context) constructor and sets the
                // fullscreen flag by hand.
                Constructor<? extends GSYBaseVideoPlayer> c = getClass().getConstructor(Context.class);
                GSYBaseVideoPlayer p = c.newInstance(context);
                p.mIfCurrentIsFullscreen = true;
                return p;
            } catch (ReflectiveOperationException e2) {
                Debuger.printfError("GSYBaseVideoPlayer", "cannot build fullscreen " + getClass().getName()
                        + ": " + e2);
                return null;
            }
        }
    }

    private void hideBars(Activity activity, boolean actionBar, boolean statusBar) {
        if (actionBar) {
            if (activity instanceof AppCompatActivity
                    && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                android.support.v7.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar.isShowing()) {
                    bar.hide();
                    mHidSupportActionBar = true;
                }
            } else {
                ActionBar bar = activity.getActionBar();
                if (bar != null && bar.isShowing()) {
                    bar.hide();
                    mHidActionBar = true;
                }
            }
        }
        if (statusBar && (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mSetFullscreenFlag = true;
        }
    }

    private void restoreBars(Activity activity) {
        if (activity == null) {
            return;
        }
        if (mHidSupportActionBar && activity instanceof AppCompatActivity
                && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        if (mHidActionBar && activity.getActionBar() != null) {
            activity.getActionBar().show();
        }
        if (mSetFullscreenFlag) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mChangedOrientation) {
            activity.setRequestedOrientation(mSavedOrientation);
        }
        mHidSupportActionBar = false;
        mHidActionBar = false;
        mSetFullscreenFlag = false;
        mChangedOrientation = false;
    }

    /** Leaves fullscreen (call it on the small player; on the fullscreen copy it goes to its origin). */
    public void onBackFullscreen() {
        if (mFullPlayer == null && mNormalPlayer != null) {
            mNormalPlayer.onBackFullscreen();
            return;
        }
        clearFullscreenLayout();
    }

    protected void clearFullscreenLayout() {
        GSYBaseVideoPlayer full = mFullPlayer;
        if (full == null) {
            return;
        }
        mFullPlayer = null;
        full.cancelProgressTimer();
        full.cancelDismissControlViewTimer();
        restoreBars(CommonUtil.getActivity(full.getContext()) != null
                ? CommonUtil.getActivity(full.getContext()) : CommonUtil.getActivity(getContext()));
        if (full.isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(this);
        }
        ViewGroup vp = full.getParent() instanceof ViewGroup ? (ViewGroup) full.getParent() : null;
        resolveNormalVideoShow(full, vp, full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null);
    }

    /**
     * Back from fullscreen: removes the fullscreen view oldF from vp, copies the state of the
     * fullscreen player back into this one and shows it again.
     */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null) {
            if (oldF.getParent() instanceof ViewGroup) {
                ((ViewGroup) oldF.getParent()).removeView(oldF);
            } else if (vp != null) {
                vp.removeView(oldF);
            }
        }
        if (gsyVideoPlayer != null) {
            cloneParams(gsyVideoPlayer, this);
            if (gsyVideoPlayer.isCurrentMediaListener()) {
                GSYVideoManager.instance().setListener(this);
            }
        }
        mIfCurrentIsFullscreen = false;
        onTitleChanged();
        addTextureView();
        if (isCurrentMediaListener() && mSurface != null) {
            GSYVideoManager.instance().setDisplay(mSurface);
        }
        resolveUIState(mCurrentState);
        if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentMediaListener()) {
            startProgressTimer();
            startDismissControlViewTimer();
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /** Copies the video and playback state from one player to another (for fullscreen switches). */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mLooping = from.mLooping;
        to.mMapHeadData.clear();
        to.mMapHeadData.putAll(from.mMapHeadData);
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mCurrentState = from.mCurrentState;
        to.mBackUpPlayingBufferState = from.mBackUpPlayingBufferState;
        to.mBuffterPoint = from.mBuffterPoint;
        to.mHadPlay = from.mHadPlay;
        to.mHadPrepared = from.mHadPrepared;
        to.mStartAfterPrepared = from.mStartAfterPrepared;
        to.mPauseBeforePrepared = from.mPauseBeforePrepared;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mFullPauseBitmap = from.mFullPauseBitmap;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mIsTouchWigetFull = from.mIsTouchWigetFull;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mNeedShowWifiTip = from.mNeedShowWifiTip;
        to.mSeekRatio = from.mSeekRatio;
        to.mDismissControlTime = from.mDismissControlTime;
        to.mLockClickListener = from.mLockClickListener;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mLockLand = from.mLockLand;
        to.mShowFullAnimation = from.mShowFullAnimation;
        if (from.mProgressBar != null && to.mProgressBar != null) {
            to.mProgressBar.setMax(from.mProgressBar.getMax());
            to.mProgressBar.setProgress(from.mProgressBar.getProgress());
            to.mProgressBar.setSecondaryProgress(from.mProgressBar.getSecondaryProgress());
        }
        if (from.mCurrentTimeTextView != null && to.mCurrentTimeTextView != null) {
            to.mCurrentTimeTextView.setText(from.mCurrentTimeTextView.getText());
        }
        if (from.mTotalTimeTextView != null && to.mTotalTimeTextView != null) {
            to.mTotalTimeTextView.setText(from.mTotalTimeTextView.getText());
        }
    }

    @Override
    protected void onClickFullscreenButton() {
        if (mIfCurrentIsFullscreen) {
            onBackFullscreen();
        } else {
            startWindowFullscreen(getContext(), true, true);
        }
    }

    @Override
    protected void onClickBackButton() {
        if (mIfCurrentIsFullscreen) {
            onBackFullscreen();
        }
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        // In this stub the flag is only stored and copied by cloneParams. In the library it makes
        // the fullscreen copy follow the rotation sensor through OrientationUtils.
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        // Only stored and copied in this stub. The library animates the move into and out of
        // fullscreen when this is set.
        mShowFullAnimation = showFullAnimation;
    }
}
