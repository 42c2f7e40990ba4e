/*
 * Asks the system media scanner to index one file and reports the result. The constructor connects
 * at once. Once connected, the callback scans the file. On completion the optional listener is
 * notified, and only then is the connection closed. Because this is asynchronous, a listener set
 * right after construction is still called as long as it is in place before the scan completes.
 */
package com.evterio.ugc.thirdlibrary;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection mMs;
    private File mFile;
    private ScannerCompleteListener listener;

    public void setListener(ScannerCompleteListener listener) {
        this.listener = listener;
    }


    public SingleMediaScanner(Context context, File f) {
        mFile = f;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    public void onMediaScannerConnected() {
        // A null MIME type leaves the scanner to infer the type from the file extension.
        mMs.scanFile(mFile.getAbsolutePath(), null);
    }

    public void onScanCompleted(String path, Uri uri) {
        if (listener != null) {
            listener.onComplete(path,uri);
        }
        mMs.disconnect();
        Log.i("TAG", "Finished scanning " + path);
    }

    public interface ScannerCompleteListener {
         void onComplete(String path, Uri uri);
    }

    /**
     * Lets the caller close the connection early, for example before the scan finishes.
     */
    public void disConnect(){
        mMs.disconnect();
    }
}
