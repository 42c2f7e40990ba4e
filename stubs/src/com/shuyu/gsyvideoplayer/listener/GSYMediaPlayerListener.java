/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.listener;

/** Events the shared media player (GSYVideoManager) sends to the player view that owns it. */
public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    /** The playback was stopped from outside (released, or another player took over). */
    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void onVideoPause();

    void onVideoResume();
}
