/*
 * Hands a saved file to a SingleMediaScanner. The completion callback disconnects that same
 * scanner, so each call sets up one scanner and releases it once scanning reports back.
 */
package com.evterio.base.utils;

import android.content.Context;

import java.io.File;

/**
 * 媒体库
 */
public class MediaUtils {

    /**
     * 通知媒体库扫描新保存的文件，让它出现在相册里
     */
    public static void scannerMediaFromSdcard(Context context, File file) {
        // Declared final so the anonymous listener below can refer to it.
        final SingleMediaScanner scanner = new SingleMediaScanner(context, file);
        scanner.setListener(new SingleMediaScanner.ScannerCompleteListener() {
            @Override
            public void onComplete(String path, android.net.Uri uri) {
                scanner.disConnect();
            }
        });
    }
}
