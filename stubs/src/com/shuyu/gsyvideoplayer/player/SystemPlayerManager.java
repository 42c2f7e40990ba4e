/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** The backend that plays through android.media.MediaPlayer (the only one this stand-in has). */
public class SystemPlayerManager implements IPlayerManager {
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int bufferedPercent;
    private Surface surface;

    @Override
    public void initVideoPlayer(Context context, String url, Map<String, String> headers, boolean looping,
                                List<VideoOptionModel> options, final Callback callback) throws IOException {
        release();
        if (TextUtils.isEmpty(url)) {
            throw new IOException("empty video url");
        }
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        prepared = false;
        bufferedPercent = 0;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != mediaPlayer) {
                    return;
                }
                prepared = true;
                callback.onPrepared();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p == mediaPlayer) {
                    callback.onCompletion();
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (p == mediaPlayer) {
                    bufferedPercent = percent;
                    callback.onBufferingUpdate(percent);
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                if (p == mediaPlayer) {
                    callback.onSeekComplete();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == mediaPlayer) {
                    prepared = false;
                    callback.onError(what, extra);
                }
                return true;
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer p, int what, int extra) {
                if (p == mediaPlayer) {
                    callback.onInfo(what, extra);
                }
                return false;
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer p, int width, int height) {
                if (p == mediaPlayer) {
                    callback.onVideoSizeChanged(width, height);
                }
            }
        });
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            mp.setDataSource(scheme == null ? url : uri.getPath());
        } else if (headers != null && !headers.isEmpty()) {
            mp.setDataSource(context, uri, headers);
        } else {
            mp.setDataSource(context, uri);
        }
        mp.setLooping(looping);
        if (surface != null) {
            mp.setSurface(surface);
        }
        mp.prepareAsync();
    }

    @Override
    public void showDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (IllegalStateException ignored) {
                // released meanwhile
            }
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(long timeMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) timeMs);
        }
    }

    @Override
    public void release() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        bufferedPercent = 0;
        if (mp != null) {
            try {
                mp.setSurface(null);
            } catch (RuntimeException ignored) {
                // not in a state that takes a surface
            }
            mp.release();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return mediaPlayer != null && prepared;
    }

    @Override
    public long getCurrentPosition() {
        return isPrepared() ? Math.max(0, mediaPlayer.getCurrentPosition()) : 0;
    }

    @Override
    public long getDuration() {
        return isPrepared() ? Math.max(0, mediaPlayer.getDuration()) : 0;
    }

    @Override
    public int getVideoWidth() {
        return isPrepared() ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return isPrepared() ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return bufferedPercent;
    }
}
