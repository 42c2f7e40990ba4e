/*
 * Stand-in for NineGridView (com.lzy.widget:ninegridview): a small working replacement written for
 * this app; not the library's code.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import java.util.List;

/** Supplies the pictures of a {@link NineGridView}, the views they are shown in, and tap handling. */
public abstract class NineGridViewAdapter {

    protected Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    /** Called when the picture at {@code index} is tapped; does nothing here. */
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }

    /** Makes the view one picture is shown in: a center-cropped ImageView on a light background. */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        return imageView;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }
}
