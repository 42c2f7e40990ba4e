/*
 * Checks microphone access by starting a 44100 Hz mono 16-bit AudioRecord and reading from it,
 * instead of asking the permission system. Each return path releases the recorder.
 */
package com.evterio.recorder.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class CheckPermissionUtil {

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public static boolean isHasAudioPermission(Context context){
        int sampleRateInHz = 44100;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(
            sampleRateInHz, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(
            MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig,
            audioFormat, bufferSizeInBytes);
        try {
            // An exception is only logged, so the recording state checked below decides the
            // result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Any state other than RECORDING or STOPPED means the recorder is unusable.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING
            && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord.release();
            return false;
        } else {
            // Still STOPPED after startRecording counts as no access.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.release();
                return false;
            }else{
                // Permission is granted only if actual audio data can be read
                byte[] bytes = new byte[1024];
                int read = audioRecord.read(bytes, 0, 1024);
                // Zero bytes or a negative error code fall through to the stop and false return
                // below.
                if (read != AudioRecord.ERROR_INVALID_OPERATION && read > 0){
                    audioRecord.stop();
                    audioRecord.release();
                    return true;
                }
            }
        }
        audioRecord.stop();
        audioRecord.release();
        return false;
    }

}
