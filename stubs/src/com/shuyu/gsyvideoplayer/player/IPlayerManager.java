/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** A playback backend. PlayerFactory says which one GSYVideoManager creates. */
public interface IPlayerManager {

    /** Events of the backend, delivered on the main thread. */
    interface Callback {
        void onPrepared();

        void onCompletion();

        void onBufferingUpdate(int percent);

        void onSeekComplete();

        void onError(int what, int extra);

        void onInfo(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }

    /** Opens url and starts preparing it asynchronously; Callback.onPrepared follows. */
    void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping,
                         List<VideoOptionModel> options, Callback callback) throws IOException;

    void showDisplay(Surface surface);

    void start();

    void pause();

    void seekTo(long timeMs);

    void release();

    boolean isPlaying();

    boolean isPrepared();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getBufferedPercentage();
}
