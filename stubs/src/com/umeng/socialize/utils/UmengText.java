/*
 * Stand-in for the Umeng share SDK 6.x (com.umeng.socialize): a plain stand-in written for this
 * app, not the library's code. No platform SDK (WeChat, QQ, Weibo) is part of this build, so
 * sharing and sign-in answer through their listeners without reaching a platform.
 */
package com.umeng.socialize.utils;

/** Log messages. */
public final class UmengText {

    private UmengText() {
    }

    public static final class CACHE {
        public static final String SD_NOT_FOUNT = "No SD card found: the app cache directory is used";

        private CACHE() {
        }
    }

    public static final class IMAGE {
        public static final String READ_IMAGE_ERROR = "Could not read the image file";
        public static final String CLOSE = "Could not close the image file streams";

        private IMAGE() {
        }
    }
}
