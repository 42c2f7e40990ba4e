/*
 * Bound service that owns one MediaPlayer and tracks its own state as idle, preparing, playing or
 * paused. play resets the player and starts asynchronous preparation. onPrepared starts playback
 * only if the state is still preparing, so a stop in between cancels it. Start, pause, stop, track
 * completion and a failed data source each post an AudioPlayEvent of type PLAY, PAUSE or COMPLETE
 * on the default EventBus.
 */
package com.evterio.base.musicplay;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.evterio.base.business.event.AudioPlayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频播放服务，播放状态通过 AudioPlayEvent 通知界面
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private Music playingMusic;
    /**
     * This field mirrors the player's state for this class; the MediaPlayer itself is never
     * queried.
     */
    private int state = STATE_IDLE;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    public void play(Music music) {
        // The music is stored even when it cannot play, so a later playPause from idle retries the
        // same item.
        playingMusic = music;
        // reset returns the player to its idle state so setDataSource can be called again.
        mediaPlayer.reset();
        state = STATE_IDLE;
        if (music == null || TextUtils.isEmpty(music.getPath())) {
            return;
        }
        try {
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
            post(AudioPlayEvent.COMPLETE);
        }
    }

    /**
     * Toggle by state: preparing is cancelled, playing pauses, paused resumes, and idle plays the
     * stored music again from the start.
     */
    public void playPause() {
        if (state == STATE_PREPARING) {
            stop();
        } else if (state == STATE_PLAYING) {
            pause();
        } else if (state == STATE_PAUSE) {
            start();
        } else {
            play(playingMusic);
        }
    }

    private void start() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        post(AudioPlayEvent.PLAY);
    }

    public void pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        mediaPlayer.pause();
        state = STATE_PAUSE;
        post(AudioPlayEvent.PAUSE);
    }

    public void stop() {
        if (state == STATE_IDLE) {
            return;
        }
        mediaPlayer.reset();
        state = STATE_IDLE;
        post(AudioPlayEvent.COMPLETE);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public Music getPlayingMusic() {
        return playingMusic;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (state == STATE_PREPARING) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // End of track returns to idle, so the next playPause restarts the same item from the
        // beginning.
        state = STATE_IDLE;
        post(AudioPlayEvent.COMPLETE);
    }

    private void post(int type) {
        AudioPlayEvent event = new AudioPlayEvent();
        event.type = type;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroy() {
        // Frees the native player; mediaPlayer must not be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
