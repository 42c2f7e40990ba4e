/*
 * Loads video rows from external MediaStore storage through a CursorLoader, newest first. The rows
 * are filtered to two MIME types, and each row carries path, size, bucket and duration.
 */
package com.evterio.recorder.pickvideo.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class VideoLoader extends CursorLoader {

    private static final String[] VIDEO_PROJECTION = new String[]{"_id", "title", "_data", "_size", "bucket_id", "bucket_display_name", "date_added", "duration"};

    private VideoLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * This single-argument constructor is the only public way to build the loader. The query
     * settings below are applied after super() sets up an empty loader.
     */
    public VideoLoader(Context activity) {
        super(activity);
        setProjection(VIDEO_PROJECTION);
        setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        setSortOrder("date_added DESC");
        // The two placeholders bind in order to the two selection args, so only rows typed
        // video/mpeg or video/mp4 are kept.
        setSelection("mime_type=? or mime_type=?");
        setSelectionArgs(new String[]{"video/mpeg", "video/mp4"});
    }
}
