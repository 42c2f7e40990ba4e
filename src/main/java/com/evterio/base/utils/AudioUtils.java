/*
 * Holds one shared focus listener. requestAudioFocus abandons focus for any previous listener,
 * then asks for transient focus on the music stream with a new one. abandonAudioFocus releases
 * that focus and clears the field. The listener only logs focus changes.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.media.AudioManager;

import java.util.Locale;

public class AudioUtils {
    private static AudioManager.OnAudioFocusChangeListener focusChangeListener = null;

    public static void requestAudioFocus(Context context) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Releases the earlier request, so only one listener of this class holds focus at a
            // time.
            if (focusChangeListener != null) {
                audioManager.abandonAudioFocus(focusChangeListener);
            }
            focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Logger.d ("Audio", String.format(Locale.US, "receive audio focus change to %d message", focusChange));
                }
            };
            audioManager.requestAudioFocus(
                    focusChangeListener,// 音频获得的监听焦点
                    AudioManager.STREAM_MUSIC,// Stream 型
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);// 音频焦点的获得时长提示
        }
    }

    public static void abandonAudioFocus(Context context){
        if (focusChangeListener != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.abandonAudioFocus(focusChangeListener);
            }
        }
        // Cleared even when no AudioManager was found, so a later abandon does nothing.
        focusChangeListener = null;
    }
}
