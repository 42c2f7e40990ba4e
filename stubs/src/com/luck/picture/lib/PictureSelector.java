/*
 * Stand-in for PictureSelector 2.x: a small working replacement written for this app;
 * not the library's code.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Entry point: {@code PictureSelector.create(activityOrFragment).openGallery(kind)...forResult(code)}
 * opens the system picker (ACTION_GET_CONTENT, or ACTION_PICK when nothing handles that) for the
 * media kind; in onActivityResult {@link #obtainMultipleResult(Intent)} turns the returned Uri(s)
 * into LocalMedia with local file paths (content: Uris are copied into the app's cache dir).
 */
public final class PictureSelector {

    private static Context appContext;
    /** The options of the last picker opened; applied to its result. */
    private static PictureSelectionModel lastRequest;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        Context context = activity != null ? activity : fragment.getContext();
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** Starts the options for a picker of the given kind (PictureMimeType.ofImage() etc.). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    Activity getActivity() {
        if (activity != null) {
            return activity;
        }
        return fragment != null ? fragment.getActivity() : null;
    }

    void startForResult(Intent intent, int requestCode, PictureSelectionModel model) {
        lastRequest = model;
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    // ------------------------------------------------------------------ result

    /**
     * The media chosen in the picker, read from the result Intent (its data Uri and ClipData).
     * When the last picker was given earlier picks (selectionMedia) of the same kind, the result
     * keeps them ahead of the new picks, and holds at most maxSelectNum items (newest kept).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> picked = new ArrayList<>();
        if (data == null) {
            return picked;
        }
        Context context = appContext != null ? appContext : currentApplication();
        Set<Uri> uris = new LinkedHashSet<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (data.getData() != null) {
            uris.add(data.getData());
        }
        PictureSelectionModel request = lastRequest;
        for (Uri uri : uris) {
            LocalMedia media = toLocalMedia(context, uri);
            if (media == null) {
                continue;
            }
            if (request != null && !request.accepts(media)) {
                continue;
            }
            picked.add(media);
        }
        if (request == null) {
            return picked;
        }
        List<LocalMedia> result = new ArrayList<>();
        List<LocalMedia> earlier = request.getSelectionMedia();
        if (earlier != null && !request.isSingle()) {
            for (LocalMedia old : earlier) {
                if (old != null && request.acceptsKind(old) && !containsPath(picked, old.getPath())
                        && !containsPath(result, old.getPath())) {
                    result.add(old);
                }
            }
        }
        result.addAll(picked);
        int max = request.isSingle() ? 1 : Math.max(1, request.getMaxSelectNum());
        while (result.size() > max) {
            result.remove(0);
        }
        return result;
    }

    private static boolean containsPath(List<LocalMedia> list, String path) {
        for (LocalMedia media : list) {
            if (TextUtils.equals(media.getPath(), path)) {
                return true;
            }
        }
        return false;
    }

    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static LocalMedia toLocalMedia(Context context, Uri uri) {
        String scheme = uri.getScheme();
        String path = null;
        String mime = null;
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme) && context != null) {
            ContentResolver resolver = context.getContentResolver();
            try {
                mime = resolver.getType(uri);
            } catch (Exception ignored) {
                // provider without a type
            }
            if (mime == null) {
                // MediaStore Uris name their table: .../video/media/12, .../audio/media/3
                String uriPath = uri.getPath() == null ? "" : uri.getPath();
                if (uriPath.contains("/video/")) {
                    mime = "video/mp4";
                } else if (uriPath.contains("/audio/")) {
                    mime = "audio/mpeg";
                }
            }
            path = copyToCache(context, uri, displayName(resolver, uri), mime);
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (mime == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
            if (TextUtils.isEmpty(extension)) {
                int dot = path.lastIndexOf('.');
                extension = dot >= 0 ? path.substring(dot + 1) : "";
            }
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            if (mime == null) {
                mime = guessMime(extension.toLowerCase());
            }
        }
        int kind;
        if (mime.startsWith("video")) {
            kind = PictureMimeType.ofVideo();
        } else if (mime.startsWith("audio")) {
            kind = PictureMimeType.ofAudio();
        } else {
            kind = PictureMimeType.ofImage();
        }
        long duration = kind == PictureMimeType.ofImage() ? 0 : readDuration(path);
        return new LocalMedia(path, duration, kind, mime);
    }

    private static String guessMime(String extension) {
        switch (extension) {
            case "mp4":
            case "3gp":
            case "mkv":
            case "webm":
            case "avi":
            case "mov":
                return "video/" + extension;
            case "mp3":
            case "aac":
            case "amr":
            case "wav":
            case "m4a":
                return "audio/" + extension;
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return "image/" + extension;
            default:
                return "image/jpeg";
        }
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // no name column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Copies a content: Uri into cache/picture_selector and returns the copy's path. */
    private static String copyToCache(Context context, Uri uri, String name, String mime) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        if (TextUtils.isEmpty(name)) {
            name = "media";
        }
        if (name.indexOf('.') < 0 && mime != null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            if (extension == null && mime.indexOf('/') > 0) {
                extension = mime.substring(mime.indexOf('/') + 1);
            }
            if (extension != null && !extension.contains("*")) {
                name = name + "." + extension;
            }
        }
        name = name.replace('/', '_');
        File target = new File(dir, System.currentTimeMillis() + "_" + name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return target.getAbsolutePath();
        } catch (Exception e) {
            target.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    static Uri mediaStoreUri(int mimeType) {
        if (mimeType == PictureMimeType.ofVideo()) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        if (mimeType == PictureMimeType.ofAudio()) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
}
