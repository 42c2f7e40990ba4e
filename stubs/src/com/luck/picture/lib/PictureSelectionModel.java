/*
 * Stand-in for PictureSelector 2.x: a small working replacement written for this app;
 * not the library's code.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Options of one picker request, ending with {@link #forResult(int)}. */
public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private int videoMaxSecond;
    private int videoMinSecond;
    private List<LocalMedia> selectionMedia;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    /** PictureConfig.SINGLE (one item) or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int mode) {
        this.selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        this.maxSelectNum = max;
        return this;
    }

    /** Thumbnail size of the library's own grid; the system picker has none, so unused. */
    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    /** Earlier picks, kept in the result ahead of the new ones (see obtainMultipleResult). */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia == null ? null : new ArrayList<>(selectionMedia);
        return this;
    }

    /** Longest video accepted, in seconds; longer picks are dropped from the result. */
    public PictureSelectionModel videoMaxSecond(int seconds) {
        this.videoMaxSecond = seconds;
        return this;
    }

    /** Shortest video accepted, in seconds; shorter picks are dropped from the result. */
    public PictureSelectionModel videoMinSecond(int seconds) {
        this.videoMinSecond = seconds;
        return this;
    }

    /** Recording limit of the library's camera; the system picker does not record, so unused. */
    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    /** Opens the system picker; the result comes to onActivityResult with this request code. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeType == PictureMimeType.ofImage()) {
            intent.setType("image/*");
        } else if (mimeType == PictureMimeType.ofVideo()) {
            intent.setType("video/*");
        } else if (mimeType == PictureMimeType.ofAudio()) {
            intent.setType("audio/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        if (!isSingle() && maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        PackageManager pm = activity.getPackageManager();
        if (intent.resolveActivity(pm) == null) {
            Intent pick = new Intent(Intent.ACTION_PICK, PictureSelector.mediaStoreUri(mimeType));
            if (pick.resolveActivity(pm) != null) {
                intent = pick;
            }
        }
        try {
            selector.startForResult(intent, requestCode, this);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的相册应用", Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------------ used by obtainMultipleResult

    boolean isSingle() {
        return selectionMode == PictureConfig.SINGLE;
    }

    int getMaxSelectNum() {
        return maxSelectNum;
    }

    List<LocalMedia> getSelectionMedia() {
        return selectionMedia;
    }

    /** Whether a media of this kind belongs in this request's result. */
    boolean acceptsKind(LocalMedia media) {
        return mimeType == PictureMimeType.ofAll() || media.getMimeType() == mimeType;
    }

    /** Kind check plus the video length limits (unknown lengths pass). */
    boolean accepts(LocalMedia media) {
        if (mimeType != PictureMimeType.ofAll() && media.getMimeType() != mimeType) {
            return false;
        }
        if (media.getMimeType() == PictureMimeType.ofVideo() && media.getDuration() > 0) {
            long seconds = media.getDuration() / 1000;
            if (videoMaxSecond > 0 && seconds > videoMaxSecond) {
                return false;
            }
            if (videoMinSecond > 0 && seconds < videoMinSecond) {
                return false;
            }
        }
        return true;
    }
}
