/*
 * Loads rows for every file on the external volume from MediaStore through a CursorLoader, newest
 * first, reading only id, title, path, size, date added and MIME type.
 */
package com.evterio.recorder.pickvideo.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class FileLoader extends CursorLoader {
    private static final String[] FILE_PROJECTION = new String[]{"_id", "title", "_data", "_size", "date_added", "mime_type"};

    private FileLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Sets projection, URI and sort order with no selection, so every file row is returned.
     */
    public FileLoader(Context activity) {
        super(activity);
        setProjection(FILE_PROJECTION);
        setUri(MediaStore.Files.getContentUri("external"));
        setSortOrder("date_added DESC");
    }
}
