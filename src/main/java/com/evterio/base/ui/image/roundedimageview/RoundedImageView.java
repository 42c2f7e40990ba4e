/*
 * Clips an AppCompatImageView's drawing to a rounded rectangle whose four corners can differ. The
 * setters fill a shared radii array and a flag, and onDraw reads both, clipping only when at least
 * one radius is positive.
 */
package com.evterio.base.ui.image.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角 ImageView，四个角可分别设置半径（像素）
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Eight values as x/y pairs in Path.addRoundRect order: top-left, top-right, bottom-right,
     * bottom-left. Each corner is circular because x equals y.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private boolean hasCorner;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 四个角统一半径
     */
    public void setCornerRadius(float radius) {
        setCornerRadius(radius, radius, radius, radius);
    }

    /**
     * 分别设置左上、右上、左下、右下半径
     */
    public void setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        // Bottom-right is stored before bottom-left to match that order, even though the
        // parameters list them the other way round.
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        hasCorner = topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0;
        invalidate();
    }

    public float getCornerRadius() {
        // Returns only the top-left radius, so after per-corner setting it does not reflect the
        // other corners.
        return radii[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasCorner) {
            super.onDraw(canvas);
            return;
        }
        // The clip rectangle excludes padding, so the corners are rounded at the padded content
        // edge.
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
