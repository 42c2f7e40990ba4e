/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The one media player shared by all player views. The view that starts a video becomes the
 * listener; starting another video stops the previous listener (like the library, one video plays
 * at a time).
 */
public class GSYVideoManager {
    private static final String TAG = "GSYVideoManager";
    private static GSYVideoManager sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IPlayerManager playerManager;
    private GSYMediaPlayerListener listener;
    private List<VideoOptionModel> optionModelList;
    private Surface surface;
    private int currentVideoWidth;
    private int currentVideoHeight;

    private GSYVideoManager() {
    }

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Stops whatever plays: the owning view goes back to its normal state and the player is freed. */
    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        GSYMediaPlayerListener l = m.listener;
        if (l != null) {
            l.onCompletion();
        }
        m.releaseMediaPlayer();
        if (m.listener == l) {
            m.listener = null;
        }
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList == null ? null : new ArrayList<>(optionModelList);
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    /** Opens a new video (the old one is released); events go to the current listener. */
    public void prepare(Context context, String url, Map<String, String> headers, boolean looping) {
        releaseMediaPlayer();
        // The library's manager creates and opens the player on a worker thread of its own, but
        // this stub creates and opens the backend on the calling thread.
        final IPlayerManager pm = PlayerFactory.getPlayManager();
        playerManager = pm;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        try {
            pm.showDisplay(surface);
            pm.initVideoPlayer(context, url, headers, looping, optionModelList, new Events(pm));
        } catch (Exception e) {
            Debuger.printfError(TAG, "cannot open " + url + ": " + e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (playerManager == pm) {
                        releaseMediaPlayer();
                        if (listener != null) {
                            listener.onError(-1, -1);
                        }
                    }
                }
            });
        }
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (playerManager != null) {
            playerManager.showDisplay(surface);
        }
    }

    public void releaseMediaPlayer() {
        IPlayerManager pm = playerManager;
        playerManager = null;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        if (pm != null) {
            pm.release();
        }
    }

    public void start() {
        if (playerManager != null) {
            playerManager.start();
        }
    }

    public void pause() {
        if (playerManager != null) {
            playerManager.pause();
        }
    }

    public void seekTo(long timeMs) {
        if (playerManager != null) {
            playerManager.seekTo(timeMs);
        }
    }

    public boolean isPlaying() {
        return playerManager != null && playerManager.isPlaying();
    }

    public boolean isPrepared() {
        return playerManager != null && playerManager.isPrepared();
    }

    public long getCurrentPosition() {
        return playerManager == null ? 0 : playerManager.getCurrentPosition();
    }

    public long getDuration() {
        return playerManager == null ? 0 : playerManager.getDuration();
    }

    public int getBufferedPercentage() {
        return playerManager == null ? 0 : playerManager.getBufferedPercentage();
    }

    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    /** Forwards the events of one backend to the listener, on the main thread, while it is current. */
    private class Events implements IPlayerManager.Callback {
        private final IPlayerManager pm;

        Events(IPlayerManager pm) {
            this.pm = pm;
        }

        private void deliver(final Runnable r) {
            Runnable guarded = new Runnable() {
                @Override
                public void run() {
                    if (playerManager == pm && listener != null) {
                        r.run();
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                guarded.run();
            } else {
                mainHandler.post(guarded);
            }
        }

        @Override
        public void onPrepared() {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onPrepared();
                }
            });
        }

        @Override
        public void onCompletion() {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onAutoCompletion();
                }
            });
        }

        @Override
        public void onBufferingUpdate(final int percent) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onBufferingUpdate(percent);
                }
            });
        }

        @Override
        public void onSeekComplete() {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onSeekComplete();
                }
            });
        }

        @Override
        public void onError(final int what, final int extra) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onError(what, extra);
                }
            });
        }

        @Override
        public void onInfo(final int what, final int extra) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onInfo(what, extra);
                }
            });
        }

        @Override
        public void onVideoSizeChanged(final int width, final int height) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    currentVideoWidth = width;
                    currentVideoHeight = height;
                    listener.onVideoSizeChanged();
                }
            });
        }
    }
}
