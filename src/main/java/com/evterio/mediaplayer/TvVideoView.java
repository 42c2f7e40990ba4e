/*
 * Extends the base video player with a time-shift mode and a live mode. In time-shift mode the
 * base progress timer is off, and the view moves its own second counter on a one-second handler
 * loop. It reports seek offsets and end-of-stream resets to an OnProgressChangeListener. Live mode
 * keeps the base progress and buffering behaviour, and play/pause is handed to an
 * OnPlayPauseListener. The type field chooses between the thumbnail layout and the start-button
 * layout. startWindowFullscreen, resolveNormalVideoShow and cloneParams copy the counter state
 * between the inline and fullscreen instances.
 */
package com.evterio.mediaplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import moe.codeest.enviews.ENDownloadView;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * isDraging is the shared freeze flag: while true, the one-second loop keeps running but stops
 * adding to currentProgress.
 */
public class TvVideoView extends StandardGSYVideoPlayer {

    protected String TAG = "TimeShiftingVideoView";
    /**
     * Set through setIsLiving or hideShowProgressView; most overrides branch on it and skip their
     * time-shift logic in live mode.
     */
    protected boolean isLiving = false;    //默认为非直播
    protected long totalTime = 0;    //进度条总时间
    protected int currentProgress = 0;    //当前进度
    protected TextView backTime;    //快进快退提示时间
    /**
     * Starts true, so the counter stays frozen until a play click, a drag release, a dialog
     * dismissal or setIsDraging clears it.
     */
    protected boolean isDraging = true;
    /**
     * Holds the last drag delta passed to showProgressDialog; a non-zero value tells
     * dismissProgressDialog that a gesture seek still has to be reported.
     */
    private float deltaX = 0;    //快进或快退总时间
    protected ImageView ivStart, playIcon, ivThumb, ivFull;
    protected TextView tvReLoad;
    /**
     * Bound to the looper of the thread that builds the view; it carries only currentPlayRunnable,
     * which cancelStartTime clears along with anything else queued.
     */
    private Handler handler = new Handler();
    /**
     * 0 shows the start and fullscreen buttons and hides the thumbnail; any other value shows the
     * thumbnail and the centre play icon instead.
     */
    protected int type = 0;//只有Url0  Image1
    /**
     * Set by showNetwork; while false, a playIcon tap on a 4G connection opens the confirm dialog
     * instead of toggling playback.
     */
    private boolean isPlayBy4G = false;

    public TvVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Divisor that turns drag distance into seconds of seek in showProgressDialog, e.g. deltaX 150
     * moves the counter by 3.
     */
    public static final int DRAG_RATE = 50;

    public TvVideoView(Context context) {
        super(context);
    }

    public TvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // super.init has to run first because the findViewById calls below look up views in the
        // layout that getLayoutId supplies.
        super.init(context);
        playIcon = (ImageView) findViewById(R.id.playIcon);
        tvReLoad = (TextView) findViewById(R.id.tv_load_replay);
        ivFull = (ImageView) findViewById(R.id.fullscreen);
        ivStart = (ImageView) findViewById(R.id.start);
        ivThumb = (ImageView) findViewById(R.id.thumb_page);
        backTime = (TextView) findViewById(R.id.backTime);
        // Posted so the assignment runs after init returns and replaces the inherited gesture
        // detector with this one.
        post(new Runnable() {
            @Override
            public void run() {
                gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        touchDoubleUp();
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A tap toggles the controls only when no position, volume or brightness
                        // gesture is under way, so ending a swipe does not also flip the UI.
                        if (!mChangePosition && !mChangeVolume && !mBrightness) {
                            onClickUiToggle();
                        }
                        Debuger.printfError("555a",  "9999999999999999999999");
                        return super.onSingleTapConfirmed(e);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                        Debuger.printfError("555a",  "0000000000000000000000");
                    }
                });
            }
        });

        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // On mobile data without earlier consent the tap only opens the confirm dialog;
                // playback starts only once the listener reacts to onPlayBy4G.
                if (NetworkUtils.is4G(mContext) && !isPlayBy4G) {
                    showWifiDialog();
                } else {
                    clickPlayPause();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The retry label hides itself only when a listener exists to act on the resume
                // request; with no listener the tap does nothing visible.
                if (playPauseListener != null) {
                    tvReLoad.setVisibility(INVISIBLE);
                    playPauseListener.onPlayPasue(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                clickPlayPause();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Reads the state before toggling. Playing means this click pauses, so the counter freezes;
     * any other state means it resumes, so the counter runs again. Live streams hand the toggle to
     * the listener; time-shift streams use the base start icon.
     */
    private void clickPlayPause() {
        if (getCurrentPlayer().getCurrentState() == CURRENT_STATE_PLAYING) {
            isDraging = true;
            if (isLiving) {
                if (playPauseListener != null) {
                    playPauseListener.onPlayPasue(true);
                }
            } else {
                clickStartIcon();
            }
        } else {
            isDraging = false;
            if (isLiving) {
                if (playPauseListener != null) {
                    playPauseListener.onPlayPasue(false);
                }
            } else {
                clickStartIcon();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tv_video_land;
    }

    /**
     * Starts a new timeline of totalTime seconds with the counter at 0. Removing the pending
     * runnable before posting keeps a single loop alive, so ticks don't double up when this is
     * called again.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        currentProgress = 0;
        handler.removeCallbacks(currentPlayRunnable);
        handler.post(currentPlayRunnable);
        // The int cast caps the bar range; totalTime is also used as the maximum on each tick.
        mProgressBar.setMax((int) totalTime);
        mProgressBar.setProgress(currentProgress);
    }

    /**
     * Clears every queued callback on the handler, so the per-second loop stops until setTotalTime
     * or startCurrentPlayTimer posts it again.
     */
    public void cancelStartTime() {
        isDraging = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void startCurrentPlayTimer() {
        handler.postDelayed(currentPlayRunnable, 1000);
    }

    /**
     * One tick per second. It redraws both time labels, re-applies the maximum and adds one second
     * unless frozen. Example: counter 3599, max 3600 → the tick sets 3600, reports
     * onResetPlayIntervalTime(3600) and does not reschedule.
     */
    private Runnable currentPlayRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("yzp", "repeat progress:" + currentProgress + ", max:" + mProgressBar.getMax());
            mCurrentTimeTextView.setText(timeFormat(currentProgress));
            mTotalTimeTextView.setText(timeFormat(totalTime));
            mProgressBar.setMax((int) totalTime);
            mProgressBar.setSecondaryProgress((int) totalTime);
            if (!isDraging) {
                currentProgress = currentProgress + 1;
                mProgressBar.setProgress(currentProgress);
                mProgressBar.setSecondaryProgress(mProgressBar.getMax());
            }
            //当前播放到最新  重新设置
            if (currentProgress == mProgressBar.getMax()) {
                if (changeListener != null) {
                    changeListener.onResetPlayIntervalTime(mProgressBar.getMax());
                }
            } else {
                // Rescheduling happens only below the maximum, so a frozen counter keeps the loop
                // alive, and the tick that reaches the end stops it.
                startCurrentPlayTimer();
            }
        }
    };
    private OnProgressChangeListener changeListener;
    private OnPlayPauseListener playPauseListener;

    /**
     * Buffering percent is shown only for live streams; the time-shift secondary bar is pinned to
     * the maximum by the tick instead.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        if (isLiving) {
            super.onBufferingUpdate(percent);
        }
    }

    /**
     * In live mode the release is only logged, and the base seek handling is not run.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!isLiving) {
            setViewShowState(backTime, GONE);
            updatePauseCover();
            //非直播：按拖动前后的进度差值回调
            int offsetProgress = seekBar.getProgress() - currentProgress;
            // The offset is taken before currentProgress is overwritten, e.g. counter 100,
            // released at 160 → onProgressChange(60); releasing at the maximum sends
            // onResetPlayIntervalTime(60) instead.
            currentProgress = seekBar.getProgress();
            isDraging = false;
            if (currentProgress == seekBar.getMax()) {
                if (changeListener != null) {
                    changeListener.onResetPlayIntervalTime(offsetProgress);
                }
            } else if (changeListener != null) {
                changeListener.onProgressChange(offsetProgress);
            }
            super.onStopTrackingTouch(seekBar);
        }
        Log.e(TAG, "onStopTrackingTouch：progress=" + currentProgress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        Log.e(TAG, "onProgressChanged：" + progress + ";" + currentProgress);
        // Only user drags show the hint, and it displays the time left to the end, e.g. max 3600,
        // progress 3000 → 00:10:00.
        if (fromUser) {
            setViewShowState(backTime, VISIBLE);
            backTime.setText(timeFormat(seekBar.getMax() - progress));
        }
    }

    /**
     * Besides switching mode, this replaces the option list on the shared manager instance with
     * the two DNS-cache options built below.
     */
    public void setIsLiving(boolean isLiving) {
        Log.e(TAG, "setIsLiving：" + isLiving);
        this.isLiving = isLiving;
        //直播无progress timer
        cancelProgressTimer();
        List<VideoOptionModel> list = new ArrayList<>();
        VideoOptionModel DNS_CACHE_CLESR =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        list.add(DNS_CACHE_CLESR);
        VideoOptionModel DNS_CACHE_TIMEOUT =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", -1);
        list.add(DNS_CACHE_TIMEOUT);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    /**
     * Splits a second count into zero-padded hours, minutes and seconds, e.g. 3725 → hour 1,
     * minute (3725 − 3600) / 60 = 2, second 5 → "01:02:05".
     */
    private String timeFormat(long totalSecond) {
        //计算hh
        int hour = 0;
        if (totalSecond >= 60 * 60) {
            hour = (int) (totalSecond / (60 * 60));
        }
        //计算MM
        int minute = (int) ((totalSecond - hour * 60 * 60) / 60);
        //计算ss
        int second = (int) (totalSecond % 60);
        // Hours are padded only below 10, so 100 hours or more prints with three digits.
        String current = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        return current;
    }

    /**
     * Changes images only when the start button is an ImageView. The error branch and the fallback
     * set the same play images; only the playing state switches to pause images and hides the
     * retry label.
     */
    @Override
    protected void updateStartImage() {
        Log.e(TAG, "updateStartImage：" + mCurrentState);
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                tvReLoad.setVisibility(INVISIBLE);
                ivThumb.setVisibility(type != 0 ? VISIBLE : INVISIBLE);
                playIcon.setImageResource(R.drawable.click_pasue_selector);
                imageView.setImageResource(R.drawable.player_video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                playIcon.setImageResource(R.drawable.click_play_selector);
                imageView.setImageResource(R.drawable.player_video_click_play_selector);
            } else {
                playIcon.setImageResource(R.drawable.click_play_selector);
                imageView.setImageResource(R.drawable.player_video_click_play_selector);
            }
        }
    }

    /**
     * Time-shift mode cancels the base timer on each call so it cannot overwrite the bar that
     * currentPlayRunnable drives.
     */
    @Override
    protected void startProgressTimer() {
        Log.e(TAG, "startProgressTimer：" + isLiving);
        if (!isLiving) {
            //非直播进度由自己的计时器推进
            cancelProgressTimer();
        } else {
            super.startProgressTimer();
        }
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
    }

    /**
     * Time-shift mode keeps the bar where it is instead of zeroing it, and syncs the counter to
     * the bar's value.
     */
    @Override
    protected void resetProgressAndTime() {
        if (isLiving) {
            super.resetProgressAndTime();
        } else {
            //非直播  重置为当前播放的时间进度
            currentProgress = mProgressBar.getProgress();
            mProgressBar.setProgress(currentProgress);
            mProgressBar.setSecondaryProgress(mProgressBar.getMax());
        }
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        Log.e(TAG, "resetProgressAndTime：" + isLiving + ";");
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.player_custom_enlarge;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.player_custom_shrink;
    }

    /**
     * Live mode dismisses the base progress dialog directly, bypassing the override below, so it
     * sends no progress callback.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLiving) {
            //直播播放 取消进度弹框
            super.dismissProgressDialog();
        }
        // Every touch that reaches this view freezes the counter until another path clears
        // isDraging.
        isDraging = true;
        Log.e(TAG, "onInterceptTouchEvent：");
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Does not call super; it sets every control itself. The bottom bar is hidden, and the lock
     * button appears only in fullscreen when locking is enabled.
     */
    @Override
    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, type == 0 ? VISIBLE : INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        updateStartImage();
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
            enDownloadView.reset();
        }
        Log.e(TAG, "changeUiToNormal：");
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * The state is read after clickStartIcon has acted, so isDraging follows the new state:
     * running when now playing, frozen otherwise.
     */
    public void clickStartButton() {
        clickStartIcon();
        if (getCurrentPlayer().getCurrentState() == CURRENT_STATE_PLAYING) {
            isDraging = false;
        } else {
            isDraging = true;
        }
    }

    public void setPlayPauseListener(OnPlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    /**
     * The base clear layout hides the start button; it is shown again here.
     */
    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        //需要显示开始播放按钮
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        Log.e(TAG, "changeUiToPlayingClear：" + isIfCurrentIsFullscreen());

    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        showCenterPlayIcon();
        Log.e(TAG, "changeUiToPrepareingClear：；" + isIfCurrentIsFullscreen());

    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        setViewShowState(mTopContainer, VISIBLE);
        // While the loading indicator is visible the centre icon stays hidden so the two do not
        // overlap.
        if (mLoadingProgressBar.getVisibility() == VISIBLE) {
            setViewShowState(playIcon, INVISIBLE);
        } else {
            showCenterPlayIcon();
        }
        Log.e(TAG, "changeUiToPreparingShow：" + isIfCurrentIsFullscreen());

    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        showCenterPlayIcon();
        Log.e(TAG, "changeUiToPlayingBufferingClear：" + isIfCurrentIsFullscreen());
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        showCenterPlayIcon();
        Log.e(TAG, "changeUiToClear：" + isIfCurrentIsFullscreen());
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        // In the thumbnail layout a paused player keeps the centre play icon visible; the
        // start-button layout hides it.
        if (mLoadingProgressBar.getVisibility() == VISIBLE) {
            setViewShowState(playIcon, INVISIBLE);
        } else {
            setViewShowState(playIcon, type == 0 ? INVISIBLE : VISIBLE);
        }
        Log.e(TAG, "changeUiToPauseShow：" + isIfCurrentIsFullscreen());
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        showCenterPlayIcon();
        Log.e(TAG, "changeUiToPlayingShow：" + isIfCurrentIsFullscreen());
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        showCenterPlayIcon();

        Log.e(TAG, "changeUiToCompleteClear：" + isIfCurrentIsFullscreen());

    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mThumbImageViewLayout, type == 0 ? INVISIBLE : VISIBLE);
        showCenterPlayIcon();
        Log.e(TAG, "changeUiToPlayingBufferingShow：" + isIfCurrentIsFullscreen());
    }

    /**
     * After the base error handling, the thumbnail, top bar and retry label are forced visible and
     * the centre play icon is removed.
     */
    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        ivThumb.setVisibility(VISIBLE);
        mTopContainer.setVisibility(VISIBLE);
        mThumbImageViewLayout.setVisibility(VISIBLE);
        setViewShowState(tvReLoad, VISIBLE);
        setViewShowState(playIcon, GONE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        Log.e(TAG, "onError：" + isIfCurrentIsFullscreen());
    }

    /**
     * Shows the icon that matches the type, then after 2.5 seconds hides playIcon again unless the
     * player is paused at that moment.
     */
    private void showCenterPlayIcon() {
        setViewShowState(playIcon, type == 0 ? INVISIBLE : VISIBLE);
        setViewShowState(ivStart, type == 0 ? VISIBLE : GONE);
        playIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCurrentPlayer().getCurrentState() != CURRENT_STATE_PAUSE) {
                    setViewShowState(playIcon, INVISIBLE);
                }
            }
        }, 2500);
    }

    /**
     * Called repeatedly during a horizontal swipe; each call adds deltaX / DRAG_RATE to the
     * counter. The += on an int truncates, e.g. counter 10, deltaX 120 → 10 + 2.4 → 12. Live mode
     * shows no dialog at all.
     */
    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalText, int totalTimeDuration) {
        if (!isLiving) {
            this.deltaX = deltaX;
            super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalText, totalTimeDuration);
            Log.e(TAG, "showProgressDialog：" + seekTime + "；" + deltaX);
            changeUiToPlayingShow();
            isDraging = true;
            mDialogSeekTime.setTextColor(Color.parseColor("#FFFFFF"));
            float big = deltaX > 0 ? deltaX / DRAG_RATE : -deltaX / DRAG_RATE;
            if (deltaX >= 0) {
                currentProgress += big;
            } else {
                currentProgress -= big;
            }
            // Reaching the end clamps the counter and dismisses. Because deltaX is still non-zero,
            // the dismissal first sends onProgressChange(0), and onResetPlayIntervalTime(max)
            // follows.
            if (currentProgress >= mProgressBar.getMax()) {
                if (!isLiving) {
                    currentProgress = mProgressBar.getMax();
                    dismissProgressDialog();
                    if (changeListener != null) {
                        changeListener.onResetPlayIntervalTime(mProgressBar.getMax());
                        this.deltaX = 0;
                    }
                }
            } else if (currentProgress <= 0) {
                // Clamping at 0 and dismissing reports onProgressChange(max), the full distance to
                // the end.
                currentProgress = 0;
                dismissProgressDialog();
            }
            // The seek text and the bar are updated even after a clamp, so both show the clamped
            // value.
            mDialogSeekTime.setText("" + timeFormat(currentProgress));
            mProgressBar.setProgress(currentProgress);
        }
    }

    /**
     * In time-shift mode this ends the gesture seek: it unfreezes the counter and, if a drag moved
     * it, reports the distance to the end.
     */
    @Override
    protected void dismissProgressDialog() {
        if (!isLiving) {
            super.dismissProgressDialog();
            //进度跟随结束
            isDraging = false;
            //更新时间进度
            if (changeListener != null && deltaX != 0) {
                // Example: max 3600, counter 3000 → onProgressChange(600). Zeroing deltaX stops a
                // second dismissal from reporting again.
                changeListener.onProgressChange(mProgressBar.getMax() - currentProgress);
                deltaX = 0;
            }
        }
        Log.e(TAG, "dismissProgressDialog：progress=" + currentProgress);
    }

    /**
     * The casts need both players to be TvVideoView. The view fields are shared by reference, not
     * re-found in the target's layout.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        TvVideoView sf = (TvVideoView) from;
        TvVideoView st = (TvVideoView) to;
        st.mListItemRect = sf.mListItemRect;
        st.mListItemSize = sf.mListItemSize;
        st.isLiving = sf.isLiving;
        st.totalTime = sf.totalTime;
        st.currentProgress = sf.currentProgress;
        st.backTime = sf.backTime;
        st.isDraging = sf.isDraging;
        st.ivStart = sf.ivStart;
        st.playIcon = sf.playIcon;
        st.ivThumb = sf.ivThumb;
        Log.e(TAG, "cloneParams：" + st);

    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer
            gsyVideoPlayer) {
        TvVideoView tvVideoView = (TvVideoView) gsyVideoPlayer;
        // Closes the fullscreen instance's dialogs and stops its per-second loop before super
        // swaps it out, so it does not keep ticking on views that are leaving.
        tvVideoView.dismissProgressDialog();
        tvVideoView.dismissVolumeDialog();
        tvVideoView.dismissBrightnessDialog();
        tvVideoView.handler.removeCallbacks(tvVideoView.currentPlayRunnable);
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            // Copies the counter state back from fullscreen. The image views are re-found in this
            // view's own layout, but backTime is still taken from the fullscreen instance.
            TvVideoView gsyTimeOritention = (TvVideoView) gsyVideoPlayer;
            mListItemRect = gsyTimeOritention.mListItemRect;
            mListItemSize = gsyTimeOritention.mListItemSize;
            isLiving = gsyTimeOritention.isLiving;
            totalTime = gsyTimeOritention.totalTime;
            currentProgress = gsyTimeOritention.currentProgress;
            isDraging = gsyTimeOritention.isDraging;
            ivStart = (ImageView) findViewById(R.id.start);
            playIcon = (ImageView) findViewById(R.id.playIcon);
            ivThumb = (ImageView) findViewById(R.id.thumb_page);
            backTime = gsyTimeOritention.backTime;
        }
        Log.e(TAG, "resolveNormalVideoShow：" + totalTime);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean
            statusBar) {
        Log.e(TAG, "startWindowFullscreen：" + isLiving + isIfCurrentIsFullscreen());
        // Super builds the fullscreen instance; the copies below give it this view's counter, mode
        // and listeners.
        TvVideoView gsyTimeOritention = (TvVideoView) super.startWindowFullscreen(context,
                actionBar, statusBar);
        gsyTimeOritention.mListItemRect = mListItemRect;
        gsyTimeOritention.mListItemSize = mListItemSize;
        gsyTimeOritention.isLiving = isLiving;
        gsyTimeOritention.currentProgress = currentProgress;
        gsyTimeOritention.totalTime = totalTime;
        gsyTimeOritention.isDraging = isDraging;
        gsyTimeOritention.ivStart = (ImageView) gsyTimeOritention.findViewById(R.id.start);
        gsyTimeOritention.playIcon = (ImageView) gsyTimeOritention.findViewById(R.id.playIcon);
        gsyTimeOritention.ivThumb = (ImageView) gsyTimeOritention.findViewById(R.id.thumb_page);
        // The fullscreen copy gets a new FIT_XY thumbnail ImageView.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gsyTimeOritention.setThumbImageView(imageView);
        gsyTimeOritention.mProgressBar.setMax((int) gsyTimeOritention.totalTime);
        // Only time-shift mode starts the copy's own one-second loop; in live mode the base timer
        // drives it.
        if (!isLiving) {
            gsyTimeOritention.mCurrentTimeTextView.setText(timeFormat(gsyTimeOritention.currentProgress));
            gsyTimeOritention.mProgressBar.setProgress(gsyTimeOritention.currentProgress);
            gsyTimeOritention.startCurrentPlayTimer();
        }
        // The listeners are shared, so callbacks from fullscreen reach the same receivers as the
        // inline view.
        gsyTimeOritention.changeListener = changeListener;
        gsyTimeOritention.playPauseListener = playPauseListener;
        return gsyTimeOritention;
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        Log.e(TAG, "changeUiToCompleteShow：" + isLiving);
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
    }

    /**
     * hideFlag sets live mode and hides the time labels and seek bar; type then picks the button
     * or the thumbnail layout.
     */
    public void hideShowProgressView(boolean hideFlag, int type) {
        this.type = type;
        setIsLiving(hideFlag);
        setViewShowState(mCurrentTimeTextView, hideFlag ? INVISIBLE : VISIBLE);
        setViewShowState(mTotalTimeTextView, hideFlag ? INVISIBLE : VISIBLE);
        setViewShowState(mProgressBar, hideFlag ? INVISIBLE : VISIBLE);
        setViewShowState(ivFull, type == 0 ? VISIBLE : GONE);
        setViewShowState(ivStart, type == 0 ? VISIBLE : GONE);
        ivThumb.setVisibility(type == 0 ? INVISIBLE : VISIBLE);
    }

    public ImageView getIvThumb() {
        return this.ivThumb;
    }

    /**
     * Unfreezes the counter without touching playback, for callers that resume playback by another
     * path.
     */
    public void setIsDraging() {
        isDraging = false;
    }

    /**
     * Starts playback on Wi-Fi, or on 4G once allowed. A network that is available but neither
     * Wi-Fi nor 4G leaves the view unchanged.
     */
    public void showNetwork(boolean isPlayBy4G) {
        this.isPlayBy4G = isPlayBy4G;
        if (NetworkUtils.isAvailable(mContext)) {
            //wifi情况下
            if (NetworkUtils.isWifiConnected(mContext)) {
                //可以播放或者是点击开始播放
                getCurrentPlayer().startPlayLogic();
            } else if (NetworkUtils.is4G(mContext)) {
                if (isPlayBy4G) {
                    //可以播放或者是点击开始播放
                    getCurrentPlayer().startPlayLogic();
                } else {
                    // Showing the top bar, thumbnail and play icon gives the user a tap target
                    // that opens the confirm dialog.
                    mTopContainer.setVisibility(VISIBLE);
                    mThumbImageViewLayout.setVisibility(VISIBLE);
                    playIcon.setVisibility(VISIBLE);
                }
            }
        } else {
            // With no network the retry label carries a hint to check the connection instead of
            // starting playback.
            mTopContainer.setVisibility(VISIBLE);
            mThumbImageViewLayout.setVisibility(VISIBLE);
            tvReLoad.setVisibility(VISIBLE);
            tvReLoad.setText("请检查网络是否可用");
        }
    }

    /**
     * 显示wifi确认框
     */
    @Override
    public void showWifiDialog() {
        // Built on the activity context. Neither button sets isPlayBy4G; consent reaches the view
        // only through the listener's onPlayBy4G.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (playPauseListener != null) {
                    playPauseListener.onPlayBy4G();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.create().show();
    }

    /**
     * Both calls take seconds; the value depends on the caller, as a signed drag offset, a
     * distance to the end or the maximum.
     */
    public interface OnProgressChangeListener {
        void onProgressChange(int progress);

        /**
         * Called when the counter reaches the end, either by ticking, by a gesture seek or by a
         * drag released at the maximum.
         */
        void onResetPlayIntervalTime(int progress);
    }

    public interface OnPlayPauseListener {
        /**
         * true asks the receiver to pause a live stream; false asks it to resume or reload.
         */
        void onPlayPasue(boolean pasueFlag);

        void onPlayBy4G();
    }

}
