/*
 * Glide circle-crop transformation with a constructor that takes a Context and forwards to
 * CircleCrop.
 */
package com.evterio.base.ui.image;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 圆形图片
 */
public class GlideCircleTransform extends CircleCrop {

    public GlideCircleTransform(Context context) {
        super();
    }
}
