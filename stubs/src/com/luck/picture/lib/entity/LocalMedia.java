/*
 * Stand-in for PictureSelector 2.x: a small working replacement written for this app;
 * not the library's code.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked file: its local path, its kind (PictureMimeType) and MIME type string. */
public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private int mimeType;
    private String pictureType;
    private long duration;

    public LocalMedia() {
    }

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    /** Absolute path of the file on this device. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** PictureMimeType.ofImage()/ofVideo()/ofAudio(). */
    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    /** The MIME type, e.g. "image/jpeg". */
    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    /** Length of a video/audio in milliseconds (0 when unknown). */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
