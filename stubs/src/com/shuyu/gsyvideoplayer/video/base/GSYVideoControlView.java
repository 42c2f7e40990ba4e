/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import moe.codeest.enviews.ENDownloadView;

/**
 * The controls of the player: start button, seek bar and time texts, top and bottom bars, thumb,
 * loading view, lock button, touch gestures (tap toggles the controls, double tap plays/pauses,
 * horizontal drag seeks, vertical drag changes volume on the right half and brightness on the left),
 * and the progress timer.
 *
 * Views are found in the layout by android:id name: surface_container, thumb, layout_top,
 * layout_bottom, back, title, start, current, progress, total, fullscreen, loading, lock_screen,
 * bottom_progressbar. Each one that is missing is built in code.
 */
public abstract class GSYVideoControlView extends GSYVideoView implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    // No field initializers below: init() runs from the superclass constructor (see GSYVideoView).
    protected View mStartButton;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected ImageView mLockScreen;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected View mLoadingProgressBar;
    protected ProgressBar mBottomProgressBar;

    protected GestureDetector gestureDetector;
    protected LockClickListener mLockClickListener;

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mTouchingProgressBar;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mIsTouchWiget;
    protected boolean mIsTouchWigetFull;
    protected boolean mNeedShowWifiTip;
    protected boolean mHadSeekTouch;

    protected float mDownX;
    protected float mDownY;
    protected float mSeekRatio;
    protected float mBrightnessData;
    protected int mThreshold;
    protected int mSeekTimePosition;
    protected int mGestureDownVolume;
    protected int mDismissControlTime;
    protected long mDownPosition;

    protected Handler mControlHandler;
    private Runnable mProgressTask;
    private Runnable mDismissControlTask;
    private boolean mPostProgress;

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ------------------------------------------------------------------ UI states (StandardGSYVideoPlayer)

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPrepareingClear();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPlayingClear();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPauseClear();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToPlayingBufferingClear();

    protected abstract void changeUiToClear();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToCompleteClear();

    protected abstract void changeUiToError();

    protected abstract void onClickUiToggle();

    protected abstract void hideAllWidget();

    protected abstract void updateStartImage();

    protected abstract void showWifiDialog();

    protected abstract void showProgressDialog(float deltaX, String seekTime, int seekTimePosition,
                                               String totalTime, int totalTimeDuration);

    protected abstract void dismissProgressDialog();

    protected abstract void showVolumeDialog(float deltaY, int volumePercent);

    protected abstract void dismissVolumeDialog();

    protected abstract void showBrightnessDialog(float percent);

    protected abstract void dismissBrightnessDialog();

    /** Drawable of the fullscreen button in the small player (0: keep the layout's). */
    public int getEnlargeImageRes() {
        // Returns a fixed 0 in this stub, so init and onTitleChanged leave the fullscreen button's
        // drawable as the layout or buildMissingViews set it. The library instead returns its own
        // enlarge drawable unless the app has set a different one.
        return 0;
    }

    /** Drawable of the fullscreen button in the fullscreen player (0: keep the layout's). */
    public int getShrinkImageRes() {
        // Returns a fixed 0 here as well, so a fullscreen player keeps the same button drawable as
        // the small one. The library returns its shrink drawable unless the app has set a
        // different one.
        return 0;
    }

    /** Fullscreen button tapped (the app usually sets its own listener). */
    protected void onClickFullscreenButton() {
    }

    /** Back button tapped (the app usually sets its own listener). */
    protected void onClickBackButton() {
    }

    // ------------------------------------------------------------------ building

    @Override
    protected void init(Context context) {
        super.init(context);
        mSeekRatio = 1f;
        mIsTouchWiget = true;
        mIsTouchWigetFull = true;
        mNeedShowWifiTip = true;
        mDismissControlTime = 2500;
        mBrightnessData = -1f;
        mThreshold = CommonUtil.dip2px(context, 20);
        mControlHandler = new Handler(Looper.getMainLooper());
        mProgressTask = new Runnable() {
            @Override
            public void run() {
                if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                    setTextAndProgress();
                }
                if (mPostProgress) {
                    mControlHandler.postDelayed(this, 500);
                }
            }
        };
        mDismissControlTask = new Runnable() {
            @Override
            public void run() {
                if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
                    setViewShowState(mLockScreen, GONE);
                    return;
                }
                if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING
                        || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    hideAllWidget();
                }
            }
        };

        mThumbImageViewLayout = findViewByName("thumb", ViewGroup.class);
        mTopContainer = findViewByName("layout_top", ViewGroup.class);
        mBottomContainer = findViewByName("layout_bottom", ViewGroup.class);
        mBackButton = findViewByName("back", ImageView.class);
        mTitleTextView = findViewByName("title", TextView.class);
        mStartButton = findViewByName("start", View.class);
        mCurrentTimeTextView = findViewByName("current", TextView.class);
        mProgressBar = findViewByName("progress", SeekBar.class);
        mTotalTimeTextView = findViewByName("total", TextView.class);
        mFullscreenButton = findViewByName("fullscreen", ImageView.class);
        mLoadingProgressBar = findViewByName("loading", View.class);
        mLockScreen = findViewByName("lock_screen", ImageView.class);
        mBottomProgressBar = findViewByName("bottom_progressbar", ProgressBar.class);
        buildMissingViews(context);

        mStartButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        mLockScreen.setOnClickListener(this);
        mProgressBar.setOnSeekBarChangeListener(this);
        mTextureViewContainer.setOnTouchListener(this);
        mThumbImageViewLayout.setOnTouchListener(this);

        mLoadingProgressBar.setVisibility(INVISIBLE);
        mBottomProgressBar.setVisibility(INVISIBLE);
        mLockScreen.setVisibility(mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
        int fullRes = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
        if (fullRes != 0) {
            mFullscreenButton.setImageResource(fullRes);
        }

        gestureDetector = new GestureDetector(context.getApplicationContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        touchDoubleUp();
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (!mChangePosition && !mChangeVolume && !mBrightness) {
                            onClickUiToggle();
                        }
                        return super.onSingleTapConfirmed(e);
                    }
                });
    }

    /** Builds in code each control the layout does not have, in the usual places. */
    private void buildMissingViews(Context context) {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int pad = CommonUtil.dip2px(context, 8);
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new RelativeLayout(context);
            int index = indexOfChild(mTextureViewContainer) + 1;
            addView(mThumbImageViewLayout, index, new FrameLayout.LayoutParams(match, match));
        }
        if (mTopContainer == null) {
            LinearLayout top = new LinearLayout(context);
            top.setOrientation(LinearLayout.HORIZONTAL);
            top.setGravity(Gravity.CENTER_VERTICAL);
            top.setBackgroundColor(0x66000000);
            addView(top, new FrameLayout.LayoutParams(match, wrap, Gravity.TOP));
            mTopContainer = top;
        }
        if (mBackButton == null) {
            mBackButton = new ImageView(context);
            mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
            mBackButton.setPadding(pad, pad, pad, pad);
            placeIn(mTopContainer, mBackButton, wrap, wrap, 0f, Gravity.TOP | Gravity.START);
        }
        if (mTitleTextView == null) {
            mTitleTextView = whiteText(context);
            mTitleTextView.setSingleLine(true);
            placeIn(mTopContainer, mTitleTextView, 0, wrap, 1f, Gravity.TOP);
        }
        if (mBottomContainer == null) {
            LinearLayout bottom = new LinearLayout(context);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            bottom.setBackgroundColor(0x66000000);
            bottom.setPadding(pad, 0, 0, 0);
            bottom.setVisibility(INVISIBLE);
            addView(bottom, new FrameLayout.LayoutParams(match, wrap, Gravity.BOTTOM));
            mBottomContainer = bottom;
        }
        if (mCurrentTimeTextView == null) {
            mCurrentTimeTextView = whiteText(context);
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
            placeIn(mBottomContainer, mCurrentTimeTextView, wrap, wrap, 0f, Gravity.BOTTOM | Gravity.START);
        }
        if (mProgressBar == null) {
            mProgressBar = new SeekBar(context);
            mProgressBar.setMax(100);
            placeIn(mBottomContainer, mProgressBar, 0, wrap, 1f, Gravity.BOTTOM);
        }
        if (mTotalTimeTextView == null) {
            mTotalTimeTextView = whiteText(context);
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
            placeIn(mBottomContainer, mTotalTimeTextView, wrap, wrap, 0f, Gravity.BOTTOM | Gravity.END);
        }
        if (mFullscreenButton == null) {
            mFullscreenButton = new ImageView(context);
            mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
            mFullscreenButton.setPadding(pad, pad, pad, pad);
            placeIn(mBottomContainer, mFullscreenButton, wrap, wrap, 0f, Gravity.BOTTOM | Gravity.END);
        }
        if (mStartButton == null) {
            ImageView start = new ImageView(context);
            start.setImageResource(android.R.drawable.ic_media_play);
            int size = CommonUtil.dip2px(context, 56);
            addView(start, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            mStartButton = start;
        }
        if (mLoadingProgressBar == null) {
            int size = CommonUtil.dip2px(context, 48);
            mLoadingProgressBar = new ENDownloadView(context);
            addView(mLoadingProgressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }
        if (mLockScreen == null) {
            mLockScreen = new ImageView(context);
            mLockScreen.setImageResource(android.R.drawable.ic_lock_idle_lock);
            mLockScreen.setPadding(pad, pad, pad, pad);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER_VERTICAL | Gravity.START);
            lp.leftMargin = pad * 2;
            addView(mLockScreen, lp);
        }
        if (mBottomProgressBar == null) {
            mBottomProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            mBottomProgressBar.setMax(100);
            addView(mBottomProgressBar, new FrameLayout.LayoutParams(match, CommonUtil.dip2px(context, 2),
                    Gravity.BOTTOM));
        }
    }

    private static TextView whiteText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        int pad = CommonUtil.dip2px(context, 6);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** Adds a built control to its bar, or to the player itself when the bar is not a ViewGroup. */
    private void placeIn(ViewGroup parent, View child, int width, int height, float weight, int frameGravity) {
        if (parent instanceof LinearLayout) {
            parent.addView(child, new LinearLayout.LayoutParams(width, height, weight));
        } else if (parent != null) {
            parent.addView(child, new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                    height));
        } else {
            addView(child, new FrameLayout.LayoutParams(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                    height, frameGravity));
        }
    }

    // ------------------------------------------------------------------ state

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        boolean current = isCurrentMediaListener();
        if ((state == CURRENT_STATE_NORMAL && current) || state == CURRENT_STATE_AUTO_COMPLETE
                || state == CURRENT_STATE_ERROR) {
            mHadPrepared = false;
        }
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                if (current) {
                    GSYVideoManager.instance().releaseMediaPlayer();
                    releasePauseCover();
                    mBuffterPoint = 0;
                    abandonAudioFocus();
                }
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                break;
            case CURRENT_STATE_PLAYING:
                if (current) {
                    startProgressTimer();
                }
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
                startProgressTimer();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                if (current) {
                    GSYVideoManager.instance().releaseMediaPlayer();
                }
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(mProgressBar.getMax());
                }
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(mBottomProgressBar.getMax());
                }
                break;
            default:
                break;
        }
        resolveUIState(state);
    }

    /** Shows the views of a state without side effects on the playback. */
    protected void resolveUIState(int state) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onTitleChanged() {
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
        int fullRes = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
        if (mFullscreenButton != null && fullRes != 0) {
            mFullscreenButton.setImageResource(fullRes);
        }
    }

    // ------------------------------------------------------------------ clicks

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            onClickFullscreenButton();
        } else if (v == mBackButton) {
            onClickBackButton();
        } else if (v == mLockScreen) {
            lockTouchLogic();
        }
    }

    /** The start button: play, pause, resume or replay according to the state. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            Debuger.printfError("GSYVideoControlView", "no url set, nothing to play");
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (mNeedShowWifiTip && !isLocalUrl(mUrl) && !NetworkUtils.isWifiConnected(getContext())) {
                showWifiDialog();
                return;
            }
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
            }
            if (isCurrentMediaListener() && GSYVideoManager.instance().isPrepared()) {
                if (!mHadPlay) {
                    startAfterPrepared();
                    return;
                }
                GSYVideoManager.instance().start();
                setStateAndUi(CURRENT_STATE_PLAYING);
            } else {
                startButtonLogic();
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButtonLogic();
        }
    }

    private static boolean isLocalUrl(String url) {
        return url.startsWith("file") || url.startsWith("/") || url.startsWith("android.resource")
                || url.startsWith("content") || url.startsWith("asset");
    }

    protected void startButtonLogic() {
        if (mVideoAllCallBack != null) {
            if (mCurrentState == CURRENT_STATE_ERROR) {
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
        }
        prepareVideo();
    }

    /** Double tap: play/pause once something has played. */
    protected void touchDoubleUp() {
        if (!mHadPlay) {
            return;
        }
        clickStartIcon();
    }

    protected void lockTouchLogic() {
        mLockCurScreen = !mLockCurScreen;
        if (mLockScreen != null) {
            mLockScreen.setImageResource(mLockCurScreen ? android.R.drawable.ic_lock_lock
                    : android.R.drawable.ic_lock_idle_lock);
        }
        if (mLockClickListener != null) {
            mLockClickListener.onClick(mLockScreen, mLockCurScreen);
        }
        if (mLockCurScreen) {
            hideAllWidget();
            setViewShowState(mLockScreen, VISIBLE);
            startDismissControlViewTimer();
        } else {
            onClickUiToggle();
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onClickUiToggle();
                startDismissControlViewTimer();
            }
            return true;
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangeVolume = false;
                mChangePosition = false;
                mBrightness = false;
                cancelDismissControlViewTimer();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                boolean gestures = mIfCurrentIsFullscreen ? mIsTouchWigetFull : mIsTouchWiget;
                if (gestures) {
                    if (!mChangePosition && !mChangeVolume && !mBrightness) {
                        touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                    }
                    touchSurfaceMove(deltaX, deltaY, y);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startDismissControlViewTimer();
                touchSurfaceUp();
                break;
            default:
                break;
        }
        return true;
    }

    /** Decides what a drag does once it passes the threshold. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX < mThreshold && absDeltaY < mThreshold) {
            return;
        }
        if (absDeltaX >= mThreshold && absDeltaX >= absDeltaY) {
            if (mCurrentState != CURRENT_STATE_ERROR) {
                mChangePosition = true;
                mDownPosition = getCurrentPositionWhenPlaying();
                cancelProgressTimer();
            }
        } else {
            int width = getWidth() > 0 ? getWidth() : mScreenWidth;
            if (mDownX < width * 0.5f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
                mGestureDownVolume = mAudioManager == null ? 0
                        : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
    }

    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        int width = getWidth() > 0 ? getWidth() : mScreenWidth;
        int height = getHeight() > 0 ? getHeight() : mScreenHeight;
        if (mChangePosition) {
            long duration = getDuration();
            long seek = (long) (mDownPosition + deltaX * duration / width / mSeekRatio);
            if (seek > duration) {
                seek = duration;
            }
            if (seek < 0) {
                seek = 0;
            }
            mSeekTimePosition = (int) seek;
            showProgressDialog(deltaX, CommonUtil.stringForTime(seek), mSeekTimePosition,
                    CommonUtil.stringForTime(duration), (int) duration);
        } else if (mChangeVolume && mAudioManager != null) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int deltaV = (int) (max * -deltaY * 3 / height);
            int volume = Math.max(0, Math.min(max, mGestureDownVolume + deltaV));
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            showVolumeDialog(-deltaY, max == 0 ? 0 : volume * 100 / max);
        } else if (mBrightness) {
            if (Math.abs(deltaY) > mThreshold) {
                onBrightnessSlide(-deltaY / height);
                mDownY = y;
            }
        }
    }

    protected void touchSurfaceUp() {
        dismissProgressDialog();
        dismissVolumeDialog();
        dismissBrightnessDialog();
        if (mChangePosition && isCurrentMediaListener() && GSYVideoManager.instance().isPrepared()
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            GSYVideoManager.instance().seekTo(mSeekTimePosition);
            long duration = getDuration();
            if (mProgressBar != null && duration > 0) {
                mProgressBar.setProgress((int) ((long) mSeekTimePosition * mProgressBar.getMax() / duration));
            }
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this);
            }
        } else if (mBrightness && mVideoAllCallBack != null) {
            mVideoAllCallBack.onTouchScreenSeekLight(mOriginUrl, mTitle, this);
        } else if (mChangeVolume && mVideoAllCallBack != null) {
            mVideoAllCallBack.onTouchScreenSeekVolume(mOriginUrl, mTitle, this);
        }
        if (mChangePosition && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            startProgressTimer();
        }
        mTouchingProgressBar = false;
    }

    /** Changes the window brightness by a fraction of the full range. */
    protected void onBrightnessSlide(float percent) {
        Context c = getActivityContext();
        if (!(c instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) c).getWindow().getAttributes();
        if (mBrightnessData < 0) {
            mBrightnessData = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
        }
        float value = Math.max(0.01f, Math.min(1f, mBrightnessData + percent));
        mBrightnessData = value;
        lp.screenBrightness = value;
        ((Activity) c).getWindow().setAttributes(lp);
        showBrightnessDialog(value);
    }

    // ------------------------------------------------------------------ seek bar

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHadSeekTouch = true;
        mTouchingProgressBar = true;
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
        }
        mHadSeekTouch = false;
        mTouchingProgressBar = false;
        GSYVideoManager manager = GSYVideoManager.instance();
        if (isCurrentMediaListener() && manager.isPrepared()
                && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            long duration = getDuration();
            if (duration > 0 && seekBar.getMax() > 0) {
                manager.seekTo((long) seekBar.getProgress() * duration / seekBar.getMax());
            }
        }
        startDismissControlViewTimer();
    }

    // ------------------------------------------------------------------ progress

    protected void startProgressTimer() {
        cancelProgressTimer();
        mPostProgress = true;
        mControlHandler.postDelayed(mProgressTask, 300);
    }

    protected void cancelProgressTimer() {
        mPostProgress = false;
        if (mControlHandler != null) {
            mControlHandler.removeCallbacks(mProgressTask);
        }
    }

    protected void setTextAndProgress() {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        setProgressAndTime(position, duration, mBuffterPoint);
    }

    protected void setProgressAndTime(long currentTime, long totalTime, int bufferPercent) {
        float fraction = totalTime > 0 ? Math.min(1f, currentTime / (float) totalTime) : 0f;
        int buffer = bufferPercent > 94 ? 100 : bufferPercent;
        if (mProgressBar != null) {
            if (!mTouchingProgressBar && fraction > 0) {
                mProgressBar.setProgress((int) (fraction * mProgressBar.getMax()));
            }
            if (buffer > 0) {
                mProgressBar.setSecondaryProgress(buffer * mProgressBar.getMax() / 100);
            }
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        }
        if (mCurrentTimeTextView != null && currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        if (mBottomProgressBar != null) {
            if (fraction > 0) {
                mBottomProgressBar.setProgress((int) (fraction * mBottomProgressBar.getMax()));
            }
            if (buffer > 0) {
                mBottomProgressBar.setSecondaryProgress(buffer * mBottomProgressBar.getMax() / 100);
            }
        }
    }

    protected void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
            mBottomProgressBar.setSecondaryProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING && percent != 0) {
            mBuffterPoint = percent;
            int buffer = percent > 94 ? 100 : percent;
            if (mProgressBar != null) {
                mProgressBar.setSecondaryProgress(buffer * mProgressBar.getMax() / 100);
            }
        }
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mControlHandler.postDelayed(mDismissControlTask, mDismissControlTime);
    }

    protected void cancelDismissControlViewTimer() {
        if (mControlHandler != null) {
            mControlHandler.removeCallbacks(mDismissControlTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelDismissControlViewTimer();
    }

    // ------------------------------------------------------------------ public API

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout == null || view == null) {
            return;
        }
        if (mThumbImageView != null && mThumbImageView.getParent() == mThumbImageViewLayout) {
            mThumbImageViewLayout.removeView(mThumbImageView);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageView = view;
        mThumbImageViewLayout.addView(view, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setSeekRatio(float seekRatio) {
        if (seekRatio > 0) {
            mSeekRatio = seekRatio;
        }
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }
}
