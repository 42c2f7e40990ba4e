/*
 * Extends StandardGSYVideoPlayer with a time-shift mode for live streams. When isLiving is set,
 * the seek bar stops following the media position. Instead it counts the seconds elapsed since
 * startTime, and a Handler updates it once a second. Dragging the bar or swiping sideways moves
 * currentProgress back from the live edge. The distance in seconds behind live (max minus
 * progress) is reported to an OnProgressChangeListener, with 0 meaning live. The live fields are
 * copied to and from the fullscreen copy in startWindowFullscreen, cloneParams and
 * resolveNormalVideoShow, so both views keep the same position.
 */
package com.evterio.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播回放功能播放器
 */
public class TimeShiftingVideoView extends StandardGSYVideoPlayer {

    /**
     * Swipe pixels per second of shift: each showProgressDialog call adds deltaX / 50, truncated
     * by the int cast, so progress 100 with deltaX 149 becomes 102.
     */
    public static final int DRAG_RATE = 50;
    /**
     * When true and not fullscreen, touches on this view ask the parent not to intercept them, so
     * a scrolling list does not take the swipe.
     */
    protected boolean isLinkScroll = false;

    protected boolean isLiving = false;

    /**
     * Compared with System.currentTimeMillis(), so it is milliseconds on that clock; the seek bar
     * max is the whole seconds elapsed since it.
     */
    protected long startTime = 0;

    /**
     * Seek bar position in seconds since startTime; the max is the live edge, and max minus this
     * value is the offset reported to the listener.
     */
    protected int currentProgress = 0;

    /**
     * While true, the one-second tick leaves currentProgress alone. It starts true, so the
     * position does not advance until a drag or swipe ends and sets it false.
     */
    protected boolean isDraging = true;

    /**
     * True while playing behind the live edge. It keeps resetProgressAndTime from snapping to live
     * and decides whether backLive shows after switching views.
     */
    protected boolean isBackPlaying = false;

    protected TextView backLive;

    protected TextView backTime;

    protected TextView rePlay;

    /**
     * Last swipe delta from showProgressDialog; dismissProgressDialog reports only while it is
     * nonzero and then clears it, so a dismiss without a swipe reports nothing.
     */
    private float deltaX = 0f;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * view; cancelStartTime clears every callback on it.
     */
    private Handler handler = new Handler();

    private OnProgressChangeListener changeListener;

    private OnRetryListener onRetryListener;


    private LinearLayout layout_bottom;


    /**
     * Ticks once a second: it recomputes the max and total text from elapsed time, then reposts
     * itself through startCurrentPlayTimer, so it keeps running until cancelStartTime.
     */
    private Runnable currentPlayRunnable = new Runnable() {
        @Override
        public void run() {
            mTotalTimeTextView.setText(timeFormat((System.currentTimeMillis() - startTime) / 1000));
            mProgressBar.setMax((int) ((System.currentTimeMillis() - startTime) / 1000));
            mProgressBar.setSecondaryProgress((int) (System.currentTimeMillis() - startTime));
            // Both max and progress grow by one per tick, so a position behind live keeps its
            // distance: max 600 and progress 540 become 601 and 541, still 60 seconds behind.
            if(!isDraging){
                currentProgress++;
                Log.e("tsv","repeat progress:"+currentProgress + ", max:"+ mProgressBar.getMax());
                mProgressBar.setProgress(currentProgress);
                mProgressBar.setSecondaryProgress(mProgressBar.getMax());
            }
            startCurrentPlayTimer();
        }
    };

    public TimeShiftingVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }


    public TimeShiftingVideoView(Context context) {
        super(context);
    }

    public TimeShiftingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While the user drags, backTime shows the distance behind live, max minus progress: max 3600
     * and progress 3540 show 00:01:00.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (fromUser) {
            setViewShowState(backTime, VISIBLE);
            backTime.setText(timeFormat(seekBar.getMax() - progress));
        }
    }


    /**
     * In live mode this replaces the base seek. Releasing at the max reports 0 and clears the
     * back-playing state, and any other position reports max minus progress. isBackPlaying changes
     * only when a listener is set.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        setViewShowState(backTime, GONE);
        if (isLiving) {
            updatePauseCover();
            currentProgress = seekBar.getProgress();
            isDraging = false;
            if (currentProgress == seekBar.getMax()) {
                setViewShowState(backLive, GONE);
                if (changeListener != null) {
                    changeListener.onProgressChange(0);
                    isBackPlaying = false;
                }
            } else {
                setViewShowState(backLive, VISIBLE);
                int duration = seekBar.getMax();
                if (changeListener != null) {
                    isBackPlaying = true;
                    changeListener.onProgressChange(duration - seekBar.getProgress());
                }
            }
        } else {
            super.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * Turning live off hides backLive, shows the current-time text and stops the base progress
     * timer. Turning it on hides that text and hands two IJK format options to the shared
     * GSYVideoManager. The tick itself is started by setStartTime, not here.
     */
    public void setIsLiving(boolean isLiving) {
        this.isLiving = isLiving;
        if (!isLiving) {
            setViewShowState(backLive, GONE);
            setViewShowState(mCurrentTimeTextView, VISIBLE);
            cancelProgressTimer();
        } else {
            setViewShowState(mCurrentTimeTextView, GONE);
            VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
            List<VideoOptionModel> list = new ArrayList<>();
            list.add(videoOptionModel);
            VideoOptionModel videoOptionModelNew = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", -1);
            list.add(videoOptionModelNew);
            GSYVideoManager.instance().setOptionModelList(list);
        }
    }

    /**
     * Relies on init having found layout_bottom in the inflated layout.
     */
    public void hideBottom(){
        layout_bottom.setVisibility(GONE);
    }

    /**
     * Looks up the extra views after the base init has inflated getLayoutId().
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        backLive = (TextView) findViewById(R.id.backLive);
        backTime = (TextView) findViewById(R.id.backTime);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        rePlay = (TextView) findViewById(R.id.rePlay);
        rePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onRetryClick();
                }
            }
        });
        setViewShowState(backLive, GONE);
        // Posted so it runs after the current call finishes, replacing the gesture detector
        // assigned to gestureDetector during setup.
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
                        // A single tap toggles the controls only when no swipe is changing
                        // position, volume or brightness.
                        if (!mChangePosition && !mChangeVolume && !mBrightness) {
                            onClickUiToggle();
                        }
                        Debuger.printfError("555a", "9999999999999999999999");
                        return super.onSingleTapConfirmed(e);
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                        Debuger.printfError("555a", "0000000000000000000000");
                    }

                });

            }
        });

        // Jumps back to live: it puts the bar at its max, hides the button and reports offset 0.
        backLive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.setProgress(mProgressBar.getMax());
                mProgressBar.setSecondaryProgress(mProgressBar.getMax());
                currentProgress = mProgressBar.getProgress();
                if (isLiving) {
                    currentProgress = mProgressBar.getMax();
                }
                setViewShowState(backLive, GONE);
                if (changeListener != null) {
                    changeListener.onProgressChange(0);
                    isBackPlaying = false;
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.sample_video_land;
    }

    /**
     * 设置播放起始时间
     */
    public void setStartTime(long time) {
        startTime = time;
        handler.post(currentPlayRunnable);
        mProgressBar.setMax((int) ((System.currentTimeMillis() - time) / 1000));
    }

    /**
     * Removing all callbacks and messages ends the self-reposting tick, since currentPlayRunnable
     * is the only thing this class posts to the handler.
     */
    public void cancelStartTime() {
        handler.removeCallbacksAndMessages(null);
    }

    private void startCurrentPlayTimer() {
        handler.postDelayed(currentPlayRunnable, 1000);
    }




    /**
     * In live mode buffering percentages are ignored, so the base class cannot move the secondary
     * progress of the time-shift bar.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        if (!isLiving) {
            super.onBufferingUpdate(percent);
        }
    }

    /**
     * Formats seconds as HH:MM:SS with at least two digits per part: 3725 gives hours 1, minutes
     * (3725 - 3600) / 60 = 2 and seconds 5, so "01:02:05"; 100 hours or more prints three hour
     * digits.
     */
    private String timeFormat(long param) {
        int hours = 0;
        if (param >= 3600) {
            hours = (int) (param / 3600);
        }
        int minutes = (int) ((param - hours * 60 * 60) / 60);
        int seconds = (int) (param % 60);
        return (hours < 10 ? "0" + hours : hours) + ":"
                + (minutes < 10 ? "0" + minutes : minutes) + ":"
                + (seconds < 10 ? "0" + seconds : seconds);
    }

    /**
     * The base update runs only outside fullscreen, but the drawable is then always set here:
     * pause while playing, play in every other state.
     */
    @Override
    protected void updateStartImage() {
        if (!mIfCurrentIsFullscreen) {
            super.updateStartImage();
        }
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.player_video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.player_video_click_play_selector);
            } else {
                imageView.setImageResource(R.drawable.player_video_click_play_selector);
            }
        }
    }

    /**
     * In live mode the base timer never runs, because it would overwrite the bar with the media
     * position; it is cancelled in case it was already started.
     */
    @Override
    protected void startProgressTimer() {
        if (!isLiving) {
            super.startProgressTimer();
        } else {
            cancelProgressTimer();
        }
    }

    /**
     * In live mode the bar snaps to the live edge only when not playing back; a time-shifted
     * position is kept.
     */
    @Override
    protected void resetProgressAndTime() {
        if (!isLiving) {
            super.resetProgressAndTime();
        } else {
            if (!isBackPlaying) {
                mProgressBar.setProgress(mProgressBar.getMax());
                mProgressBar.setSecondaryProgress(mProgressBar.getMax());
                currentProgress = mProgressBar.getProgress();
            }
        }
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
     * Asks the parent to stop intercepting on every event while link scrolling is on outside
     * fullscreen, then lets the base class decide as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLinkScroll && !isIfCurrentIsFullscreen()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(mBottomContainer, VISIBLE);
    }

    public void setLinkScroll(boolean linkScroll) {
        isLinkScroll = linkScroll;
    }

    public void setChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }


    /**
     * This and the changeUiTo overrides below call the base first, then keep the start button
     * visible and set the thumbnail layer for that state.
     */
    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        // Hides the retry text that changeUiToCompleteShow shows at the end of non-live playback.
        setViewShowState(rePlay, GONE);
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }


    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mThumbImageViewLayout, GONE);
        setViewShowState(mStartButton, VISIBLE);
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, GONE);
    }

    /**
     * After the base error handling, the preparing layout is shown, which also hides the retry
     * text and shows the thumbnail.
     */
    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        changeUiToPreparingShow();
    }

    /**
     * In live mode a swipe moves currentProgress instead of the media position, clamped to 0..max.
     * Hitting either bound dismisses the dialog at once, which reports the offset. The dialog
     * shows the offset behind live as "-HH:MM:SS" in place of the total time.
     */
    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        this.deltaX = deltaX;
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        if (isLiving) {
            changeUiToPlayingShow();
            isDraging = true;
            mDialogTotalTime.setTextColor(Color.parseColor("#FFFFFF"));
            mDialogSeekTime.setTextColor(Color.parseColor("#FFFFFF"));
            mDialogTotalTime.setVisibility(GONE);
            float absDeltaX = Math.abs(deltaX);
            if (deltaX >= 0) {
                currentProgress = (int) (currentProgress + (absDeltaX / DRAG_RATE));
            } else {
                currentProgress = (int) (currentProgress - absDeltaX / DRAG_RATE);
            }
            // At the live edge backLive is hidden; anywhere below it, including 0, it stays
            // visible.
            if (currentProgress >= mProgressBar.getMax()) {
                currentProgress = mProgressBar.getMax();
                setViewShowState(backLive, GONE);
                dismissProgressDialog();
            } else if (currentProgress <= 0) {
                currentProgress = 0;
                setViewShowState(backLive, VISIBLE);
                dismissProgressDialog();
            } else {
                setViewShowState(backLive, VISIBLE);
            }
            mDialogSeekTime.setText("-" + timeFormat(mProgressBar.getMax() - currentProgress));
            mProgressBar.setProgress(currentProgress);
        } else {
            mDialogTotalTime.setVisibility(VISIBLE);
        }
    }


    /**
     * Ending a live swipe resumes the tick, and when a swipe happened it reports max minus
     * currentProgress and marks playback as time-shifted.
     */
    @Override
    protected void dismissProgressDialog() {
        super.dismissProgressDialog();
        if (isLiving) {
            isDraging = false;
            if (changeListener != null && deltaX != 0f) {
                changeListener.onProgressChange(mProgressBar.getMax() - currentProgress);
                deltaX = 0f;
                isBackPlaying = true;
            }
        }
    }

    /**
     * Both players must be TimeShiftingVideoView or the casts throw; the live fields are copied so
     * the target shows the same position.
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        TimeShiftingVideoView sf = (TimeShiftingVideoView) from;
        TimeShiftingVideoView st = (TimeShiftingVideoView) to;
        st.isLinkScroll = sf.isLinkScroll;
        st.mListItemRect = sf.mListItemRect;
        st.mListItemSize = sf.mListItemSize;
        st.isLiving = sf.isLiving;
        st.startTime = sf.startTime;
        st.currentProgress = sf.currentProgress;
        st.isDraging = sf.isDraging;
        st.isBackPlaying = sf.isBackPlaying;
    }

    /**
     * On leaving fullscreen, the fullscreen player closes its dialogs and stops its tick before
     * the base hands playback back. This view then takes over its live state, so backLive matches
     * whether the fullscreen copy was playing behind live.
     */
    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        TimeShiftingVideoView player = (TimeShiftingVideoView) gsyVideoPlayer;
        player.dismissProgressDialog();
        player.dismissVolumeDialog();
        player.dismissBrightnessDialog();
        player.cancelStartTime();
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            TimeShiftingVideoView gsyVideoPlayer1 = (TimeShiftingVideoView) gsyVideoPlayer;
            isLinkScroll = gsyVideoPlayer1.isLinkScroll;
            mListItemRect = gsyVideoPlayer1.mListItemRect;
            mListItemSize = gsyVideoPlayer1.mListItemSize;
            isLiving = gsyVideoPlayer1.isLiving;
            startTime = gsyVideoPlayer1.startTime;
            currentProgress = gsyVideoPlayer1.currentProgress;
            isDraging = gsyVideoPlayer1.isDraging;
            isBackPlaying = gsyVideoPlayer1.isBackPlaying;
            if (isLiving) {
                if (isBackPlaying) {
                    setViewShowState(backLive, VISIBLE);
                } else {
                    setViewShowState(backLive, GONE);
                }
            }
        }
    }

    /**
     * The base creates a new TimeShiftingVideoView. It receives this view's live fields, a new
     * fit-centre thumbnail and the same listener, so offsets reported from fullscreen reach the
     * same place. In live mode the new bar is rebuilt from startTime and gets its own tick;
     * otherwise its tick is cleared.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

        TimeShiftingVideoView gsyVideoPlayer = (TimeShiftingVideoView) super.startWindowFullscreen(context, actionBar, statusBar);
        gsyVideoPlayer.isLinkScroll = this.isLinkScroll;
        gsyVideoPlayer.mListItemRect = this.mListItemRect;
        gsyVideoPlayer.mListItemSize = this.mListItemSize;
        gsyVideoPlayer.isLiving = this.isLiving;
        gsyVideoPlayer.startTime = this.startTime;
        gsyVideoPlayer.currentProgress = this.currentProgress;
        gsyVideoPlayer.isDraging = this.isDraging;
        gsyVideoPlayer.isBackPlaying = this.isBackPlaying;
        ((TextView) gsyVideoPlayer.findViewById(R.id.fullscreenWord)).setText("退出全屏");
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        gsyVideoPlayer.setThumbImageView(imageView);
        if (isLiving) {
            setViewShowState(gsyVideoPlayer.mCurrentTimeTextView, GONE);
            gsyVideoPlayer.cancelProgressTimer();
            gsyVideoPlayer.mProgressBar.setMax((int) ((System.currentTimeMillis() - gsyVideoPlayer.startTime) / 1000));
            if (gsyVideoPlayer.isBackPlaying) {
                setViewShowState(gsyVideoPlayer.backLive, VISIBLE);
                // Back playing restores the stored offset position; at live the progress is set to
                // elapsed seconds, the same value as the max just computed.
                gsyVideoPlayer.mProgressBar.setProgress(gsyVideoPlayer.currentProgress);
            } else {
                setViewShowState(gsyVideoPlayer.backLive, GONE);
                gsyVideoPlayer.mProgressBar.setProgress((int) ((System.currentTimeMillis() - gsyVideoPlayer.startTime) / 1000));
            }
            gsyVideoPlayer.startCurrentPlayTimer();
        } else {
            gsyVideoPlayer.cancelStartTime();
        }
        gsyVideoPlayer.changeListener = changeListener;
        return gsyVideoPlayer;

    }


    /**
     * Only non-live playback shows the top bar and retry text at completion; INVISIBLE hides the
     * bottom bar but keeps its space in the layout.
     */
    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        if (!isLiving) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(rePlay, VISIBLE);
            setViewShowState(mBottomContainer, INVISIBLE);
        }
    }

    /**
     * time is in seconds behind the live edge, computed as max minus progress; 0 means back to
     * live.
     */
    public interface OnProgressChangeListener {
        void onProgressChange(int time);
    }

    /**
     * Called when the retry text shown at completion is clicked.
     */
    public interface OnRetryListener {
        void onRetryClick();
    }

}
