/*
 * Stand-in for PictureSelector 2.x: a small working replacement written for this app;
 * not the library's code.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** Selection modes for selectionMode(int). */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** The usual request code for forResult(int). */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
