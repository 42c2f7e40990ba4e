/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The playing part of the player view: the url and title, the state machine driven by the shared
 * GSYVideoManager, and the TextureView the video is drawn on.
 *
 * Note for subclasses: init(Context) runs inside this class's constructor, so classes below this
 * one keep no field initializers (they would run after init and undo it); their defaults are set in
 * init.
 */
public abstract class GSYVideoView extends FrameLayout implements GSYMediaPlayerListener,
        TextureView.SurfaceTextureListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final String TAG = "GSYVideoView";

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    /** State saved when buffering starts, restored when it ends (-1: none). */
    protected int mBackUpPlayingBufferState = -1;
    /** Buffered percent of the video (0-100). */
    protected int mBuffterPoint;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected long mSeekOnStart = -1;
    protected long mCurrentPosition;

    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLooping;
    protected boolean mHadPlay;
    protected boolean mHadPrepared;
    protected boolean mCache;
    protected boolean mStartAfterPrepared = true;
    protected boolean mPauseBeforePrepared;

    protected Context mContext;
    protected String mUrl = "";
    protected String mOriginUrl = "";
    protected String mTitle = "";
    protected File mCachePath;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected VideoAllCallBack mVideoAllCallBack;
    protected AudioManager mAudioManager;

    /** Holds the TextureView (id "surface_container" in the layout). */
    protected ViewGroup mTextureViewContainer;
    protected TextureView mTextureView;
    protected Surface mSurface;
    /** Last frame grabbed on pause, shown over the surface until new frames come. */
    protected Bitmap mFullPauseBitmap;
    private ImageView mPauseCoverView;

    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                onVideoPause();
                            }
                        });
                    }
                }
            };

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /** The player's layout; 0 builds the whole player in code. */
    public abstract int getLayoutId();

    /** Moves to a state and updates the views for it. */
    protected abstract void setStateAndUi(int state);

    /** Builds the view: inflates getLayoutId() and finds the surface container. */
    protected void init(Context context) {
        mContext = context;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            try {
                View.inflate(context, layoutId, this);
            } catch (Resources.NotFoundException | InflateException e) {
                Debuger.printfError(TAG, "cannot inflate player layout " + layoutId + ": " + e);
            }
        }
        mTextureViewContainer = findViewByName("surface_container", ViewGroup.class);
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            addView(mTextureViewContainer, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The child view whose android:id has this name (looked up in the app's package, so no R class
     * is needed), or null when absent or not of the expected type.
     */
    protected <T extends View> T findViewByName(String idName, Class<T> type) {
        Context c = getContext();
        int id = c.getResources().getIdentifier(idName, "id", c.getPackageName());
        if (id == 0) {
            return null;
        }
        View v = findViewById(id);
        return type.isInstance(v) ? type.cast(v) : null;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected Context getActivityContext() {
        Context activity = CommonUtil.getActivity(getContext());
        return activity != null ? activity : getContext();
    }

    // ------------------------------------------------------------------ set up and start

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, cachePath, title, true);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData,
                         String title) {
        mMapHeadData.clear();
        if (mapHeadData != null) {
            mMapHeadData.putAll(mapHeadData);
        }
        return setUp(url, cacheWithPlay, cachePath, title);
    }

    /** Stores the video and (changeState) goes back to the normal state, stopping what this view plays. */
    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        // cacheWithPlay and cachePath are only stored here; nothing in this stub reads mCache or
        // mCachePath, so mUrl stays the given url. The library, with cacheWithPlay set, can
        // instead play through a caching proxy and save the video while it plays.
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url == null ? "" : url;
        mUrl = mOriginUrl;
        mTitle = title == null ? "" : title;
        mCurrentState = CURRENT_STATE_NORMAL;
        mSeekOnStart = -1;
        onTitleChanged();
        if (changeState) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    /** Stores the video without touching the state; it is opened when playback starts. */
    public void setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData,
                          String title) {
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mOriginUrl = url == null ? "" : url;
        mUrl = mOriginUrl;
        mTitle = title == null ? "" : title;
        mMapHeadData.clear();
        if (mapHeadData != null) {
            mMapHeadData.putAll(mapHeadData);
        }
        onTitleChanged();
    }

    /** Called when the title changed, to show it. */
    protected void onTitleChanged() {
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    /** Opens the url and plays it when prepared. */
    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        startPrepare();
    }

    protected void startPrepare() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        requestAudioFocus();
        mBackUpPlayingBufferState = -1;
        mHadPrepared = false;
        mBuffterPoint = 0;
        addTextureView();
        manager.setDisplay(mSurface);
        manager.prepare(getContext().getApplicationContext(), mUrl, mMapHeadData, mLooping);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
    }

    protected void startAfterPrepared() {
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.start();
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = -1;
        }
        mHadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            onVideoPause();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (isCurrentMediaListener() && manager.isPlaying()) {
            mCurrentPosition = manager.getCurrentPosition();
            manager.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        mPauseBeforePrepared = false;
        GSYVideoManager manager = GSYVideoManager.instance();
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener() && manager.isPrepared()) {
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            mCurrentPosition = 0;
        }
    }

    /** Stops and frees the player when this view owns it. */
    public void release() {
        if (isCurrentMediaListener()) {
            releaseVideos();
        }
    }

    protected void releaseVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    protected boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean ifCurrentIsFullscreen) {
        mIfCurrentIsFullscreen = ifCurrentIsFullscreen;
    }

    public String getTitle() {
        return mTitle;
    }

    /** Playback position in ms while a video is open, else 0. */
    public long getCurrentPositionWhenPlaying() {
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return GSYVideoManager.instance().getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        return isCurrentMediaListener() ? GSYVideoManager.instance().getDuration() : 0;
    }

    protected void requestAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    protected void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
    }

    // ------------------------------------------------------------------ media events

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPrepared = true;
        if (!mStartAfterPrepared) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
            }
            return;
        }
        startAfterPrepared();
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mCurrentPosition = 0;
        abandonAudioFocus();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        boolean wasOpen = mCurrentState != CURRENT_STATE_NORMAL;
        setStateAndUi(CURRENT_STATE_NORMAL);
        mCurrentPosition = 0;
        abandonAudioFocus();
        if (wasOpen && mVideoAllCallBack != null) {
            mVideoAllCallBack.onComplete(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        mBuffterPoint = percent;
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        Debuger.printfError(TAG, "play error " + what + "/" + extra + " for " + mUrl);
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mBackUpPlayingBufferState = mCurrentState;
            if (mHadPlay && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mBackUpPlayingBufferState != -1) {
                if (mBackUpPlayingBufferState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    mBackUpPlayingBufferState = CURRENT_STATE_PLAYING;
                }
                if (mHadPlay && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                    setStateAndUi(mBackUpPlayingBufferState);
                }
                mBackUpPlayingBufferState = -1;
            }
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            releasePauseCover();
        }
    }

    @Override
    public void onVideoSizeChanged() {
        if (mTextureView instanceof FitTextureView) {
            GSYVideoManager m = GSYVideoManager.instance();
            ((FitTextureView) mTextureView).setVideoSize(m.getCurrentVideoWidth(), m.getCurrentVideoHeight());
        }
    }

    // ------------------------------------------------------------------ surface

    /** Puts the TextureView into the surface container (once). */
    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        if (mTextureView == null) {
            mTextureView = new FitTextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
        }
        if (mTextureView.getParent() != mTextureViewContainer) {
            if (mTextureView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
            }
            mTextureViewContainer.addView(mTextureView, 0, centeredParams(mTextureViewContainer));
        }
        if (mTextureView instanceof FitTextureView) {
            GSYVideoManager m = GSYVideoManager.instance();
            if (isCurrentMediaListener()) {
                ((FitTextureView) mTextureView).setVideoSize(m.getCurrentVideoWidth(), m.getCurrentVideoHeight());
            }
        }
    }

    private static ViewGroup.LayoutParams centeredParams(ViewGroup parent) {
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        if (parent instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(match, match, Gravity.CENTER);
        }
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(match, match);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            return lp;
        }
        return new ViewGroup.LayoutParams(match, match);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setDisplay(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            releasePauseCover();
        }
    }

    /** Grabs the current frame and hands it to the listener (nothing when no frame is drawn). */
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener) {
        if (gsyVideoShotListener == null || mTextureView == null || !mTextureView.isAvailable()) {
            return;
        }
        Bitmap bitmap = mTextureView.getBitmap();
        if (bitmap != null) {
            gsyVideoShotListener.getBitmap(bitmap);
        }
    }

    /** While paused, keeps the current frame over the surface (it survives surface changes). */
    protected void updatePauseCover() {
        if (mCurrentState != CURRENT_STATE_PAUSE) {
            return;
        }
        if (mTextureView != null && mTextureView.isAvailable()) {
            Bitmap frame = mTextureView.getBitmap();
            if (frame != null) {
                mFullPauseBitmap = frame;
            }
        }
        showPauseCover();
    }

    protected void showPauseCover() {
        if (mFullPauseBitmap == null || mTextureViewContainer == null) {
            return;
        }
        if (mPauseCoverView == null) {
            mPauseCoverView = new ImageView(getContext());
            mPauseCoverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        if (mPauseCoverView.getParent() != mTextureViewContainer) {
            if (mPauseCoverView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mPauseCoverView.getParent()).removeView(mPauseCoverView);
            }
            int index = mTextureView != null && mTextureView.getParent() == mTextureViewContainer
                    ? mTextureViewContainer.indexOfChild(mTextureView) + 1 : 0;
            mTextureViewContainer.addView(mPauseCoverView, index, centeredParams(mTextureViewContainer));
        }
        mPauseCoverView.setImageBitmap(mFullPauseBitmap);
        mPauseCoverView.setVisibility(VISIBLE);
    }

    protected void releasePauseCover() {
        if (mPauseCoverView != null && mPauseCoverView.getVisibility() == VISIBLE) {
            mPauseCoverView.setVisibility(GONE);
            mPauseCoverView.setImageBitmap(null);
        }
        mFullPauseBitmap = null;
    }

    /** A TextureView that keeps the video's aspect ratio inside the space it gets. */
    static class FitTextureView extends TextureView {
        private int videoWidth;
        private int videoHeight;

        FitTextureView(Context context) {
            super(context);
            setOpaque(false);
        }

        void setVideoSize(int width, int height) {
            if (width != videoWidth || height != videoHeight) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = getDefaultSize(videoWidth, widthMeasureSpec);
            int height = getDefaultSize(videoHeight, heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
                if ((long) videoWidth * height > (long) width * videoHeight) {
                    height = (int) ((long) width * videoHeight / videoWidth);
                } else {
                    width = (int) ((long) height * videoWidth / videoHeight);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
