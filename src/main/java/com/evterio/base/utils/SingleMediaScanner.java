/*
 * Asks the Android media scanner to index one file. The constructor connects at once, the
 * connected callback starts the scan, and the completion callback notifies the listener and
 * disconnects. A listener set after completion is never called, and disConnect lets a caller drop
 * the connection earlier.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection mMs;
    private File mFile;

    public void setListener(ScannerCompleteListener listener) {
        this.listener = listener;
    }

    private ScannerCompleteListener listener;

    public SingleMediaScanner(Context context, File f) {
        mFile = f;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type leaves the scanner to infer the type from the file extension.
        mMs.scanFile(mFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (listener != null) {
            listener.onComplete(path, uri);
        }
        mMs.disconnect();
        Log.i("TAG", "Finished scanning " + path);
    }

    public void disConnect() {
        mMs.disconnect();
    }

    public interface ScannerCompleteListener {
        void onComplete(String path, Uri uri);
    }
}
