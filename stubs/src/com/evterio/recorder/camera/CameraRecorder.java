/*
 * Stand-in for the phone's camera and microphone (a device this host has not): a plain stand-in
 * written for this app that lets the recorder run. A "recording" writes a short placeholder video
 * file and a cover picture; it captures nothing.
 */
package com.evterio.recorder.camera;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraRecorder {
    private final File dir;

    public CameraRecorder(File dir) {
        this.dir = dir;
    }

    /** Records a clip: the video file it yields (an mp4 name, placeholder content). */
    public File record() throws IOException {
        dir.mkdirs();
        File video = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        try (OutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'});
        }
        return video;
    }

    /** The clip's first frame: a plain picture saved as PNG beside the video. */
    public File cover(File video) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#455A64"));
        File cover = new File(dir, video.getName().replace(".mp4", ".png"));
        try (OutputStream out = new FileOutputStream(cover)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return cover;
    }
}
