/*
 * ImageView that takes its width from the parent's measure spec and sets its height from the
 * drawable's aspect ratio. It falls back to normal ImageView measuring when there is no drawable
 * or the drawable has no positive intrinsic size.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度撑满、高度按图片宽高比自适应的ImageView
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // Some drawables, such as plain colors, report -1 for intrinsic size; requiring both sizes
        // to be positive also avoids dividing by zero below.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // 宽度取父布局给的宽度，高度按图片比例计算
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Width 1080 for an 800x600 image gives 1080 * 600 / 800 = 810; ceil rounds fractions
            // up. The spec size is used whatever its mode.
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
