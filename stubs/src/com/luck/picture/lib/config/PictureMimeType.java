/*
 * Stand-in for PictureSelector 2.x: a small working replacement written for this app;
 * not the library's code.
 */
package com.luck.picture.lib.config;

/** Media kinds for openGallery(int) and LocalMedia.getMimeType(). */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}
