/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

/**
 * The standard player: which controls each state shows ("Show" = controls up, "Clear" = controls
 * hidden while watching), the seek/volume/brightness hints drawn over the video, and the mobile
 * data prompt. getLayoutId() 0 means the player is built in code; subclasses return their layout.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    // No field initializers: see GSYVideoView.
    /** Seek hint texts, built on first use by showProgressDialog. */
    protected TextView mDialogSeekTime;
    protected TextView mDialogTotalTime;
    protected ProgressBar mDialogProgressBar;
    private LinearLayout mProgressDialogView;
    private TextView mGestureHintView;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // The library's StandardGSYVideoPlayer returns its own standard layout resource here and
        // inflates it; this stub returns 0 instead.
        return 0;
    }

    /** Pause when playing, resume when paused, otherwise start. */
    public void intelligencePlayOrPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else {
            startPlayLogic();
        }
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        startDismissControlViewTimer();
    }

    // ------------------------------------------------------------------ states

    private void lockState() {
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
    }

    private void startLoading() {
        setViewShowState(mLoadingProgressBar, VISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView v = (ENDownloadView) mLoadingProgressBar;
            if (v.getCurrentState() == ENDownloadView.STATE_PRE) {
                v.start();
            }
        }
    }

    private void stopLoading() {
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        stopLoading();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        lockState();
        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        startLoading();
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        lockState();
    }

    @Override
    protected void changeUiToPrepareingClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        startLoading();
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        stopLoading();
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        lockState();
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingClear() {
        changeUiToClear();
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        stopLoading();
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        lockState();
        updateStartImage();
        updatePauseCover();
    }

    @Override
    protected void changeUiToPauseClear() {
        changeUiToClear();
        setViewShowState(mBottomProgressBar, VISIBLE);
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        startLoading();
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        lockState();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        startLoading();
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        stopLoading();
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        stopLoading();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        lockState();
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        stopLoading();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        lockState();
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        stopLoading();
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        lockState();
        updateStartImage();
    }

    /** Start button picture: pause while playing, play otherwise. */
    @Override
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** A tap on the video: controls up when hidden, hidden when up. */
    @Override
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                if (shown) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                }
                break;
            case CURRENT_STATE_PLAYING:
                if (shown) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (shown) {
                    changeUiToPauseClear();
                } else {
                    changeUiToPauseShow();
                }
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (shown) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (shown) {
                    changeUiToCompleteClear();
                } else {
                    changeUiToCompleteShow();
                }
                break;
            default:
                break;
        }
    }

    /** Hides the controls for the current state (the auto-hide after a few seconds). */
    @Override
    protected void hideAllWidget() {
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPrepareingClear();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingClear();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseClear();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingClear();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteClear();
                break;
            default:
                changeUiToClear();
                break;
        }
    }

    /** Asks before playing over mobile data; without any network it just tries (and shows the error). */
    @Override
    protected void showWifiDialog() {
        Context context = getActivityContext();
        if (!NetworkUtils.isAvailable(mContext) || !(context instanceof Activity)) {
            startPlayLogic();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("当前不是WiFi网络，继续播放将使用移动数据流量，是否继续？")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayLogic();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    // ------------------------------------------------------------------ gesture hints

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime,
                                      int totalTimeDuration) {
        // deltaX is ignored in this stub. The library uses its sign to pick a forward or a
        // backward icon. The library also shows this hint in a separate Dialog window, while here
        // it is a view added into the player and brought to the front.
        if (mProgressDialogView == null) {
            Context c = getContext();
            int pad = CommonUtil.dip2px(c, 12);
            LinearLayout box = new LinearLayout(c);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(pad, pad, pad, pad);
            box.setBackgroundColor(0xAA000000);
            LinearLayout row = new LinearLayout(c);
            row.setOrientation(LinearLayout.HORIZONTAL);
            mDialogSeekTime = new TextView(c);
            mDialogSeekTime.setTextColor(Color.WHITE);
            mDialogSeekTime.setTextSize(14);
            mDialogTotalTime = new TextView(c);
            mDialogTotalTime.setTextColor(0xFFCCCCCC);
            mDialogTotalTime.setTextSize(14);
            row.addView(mDialogSeekTime);
            row.addView(mDialogTotalTime);
            mDialogProgressBar = new ProgressBar(c, null, android.R.attr.progressBarStyleHorizontal);
            mDialogProgressBar.setMax(100);
            box.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            box.addView(mDialogProgressBar, new LinearLayout.LayoutParams(CommonUtil.dip2px(c, 120),
                    CommonUtil.dip2px(c, 4)));
            mProgressDialogView = box;
            addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mProgressDialogView.setVisibility(VISIBLE);
        mProgressDialogView.bringToFront();
        mDialogSeekTime.setText(seekTime);
        mDialogTotalTime.setText(" / " + totalTime);
        if (totalTimeDuration > 0) {
            mDialogProgressBar.setProgress((int) ((long) seekTimePosition * 100 / totalTimeDuration));
        }
    }

    @Override
    protected void dismissProgressDialog() {
        setViewShowState(mProgressDialogView, GONE);
    }

    private void showGestureHint(String text) {
        if (mGestureHintView == null) {
            Context c = getContext();
            int pad = CommonUtil.dip2px(c, 12);
            mGestureHintView = new TextView(c);
            mGestureHintView.setTextColor(Color.WHITE);
            mGestureHintView.setTextSize(14);
            mGestureHintView.setBackgroundColor(0xAA000000);
            mGestureHintView.setPadding(pad, pad, pad, pad);
            addView(mGestureHintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mGestureHintView.setText(text);
        mGestureHintView.setVisibility(VISIBLE);
        mGestureHintView.bringToFront();
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        // The library shows volume in a Dialog with a progress bar set to volumePercent. This stub
        // shows only a text line, in a view inside the player.
        showGestureHint("音量 " + volumePercent + "%");
    }

    @Override
    protected void dismissVolumeDialog() {
        setViewShowState(mGestureHintView, GONE);
    }

    @Override
    protected void showBrightnessDialog(float percent) {
        // As with volume, the library uses a separate Dialog for brightness, where this stub
        // reuses the same text view inside the player.
        showGestureHint("亮度 " + (int) (percent * 100) + "%");
    }

    @Override
    protected void dismissBrightnessDialog() {
        setViewShowState(mGestureHintView, GONE);
    }
}
