/*
 * Image view that paints an optional short number over its image near the top right. showPoint
 * sets the number and hidePoint clears it, and each change invalidates the view to redraw.
 */
package com.evterio.base.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 右上角带数字的图标（点赞数、评论数）
 */
public class NumImageView extends AppCompatImageView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String num;

    public NumImageView(Context context) {
        this(context, null);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 显示数字
     */
    public void showPoint(String num) {
        this.num = num;
        invalidate();
    }

    /**
     * 隐藏数字
     */
    public void hidePoint() {
        this.num = null;
        invalidate();
    }

    /**
     * 数字颜色，如 "#E34652"
     */
    public void setTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null or empty text draws only the image.
        if (TextUtils.isEmpty(num)) {
            return;
        }
        float textWidth = textPaint.measureText(num);
        // The number starts two thirds of the way across and is pulled back if it would overflow
        // the right edge. A width of 60 px puts x at 40, and 25 px of text moves it to 35; x never
        // goes below 0.
        float x = getWidth() / 2f + getWidth() / 6f;
        if (x + textWidth > getWidth()) {
            x = Math.max(0, getWidth() - textWidth);
        }
        // Negating the ascent puts the text's top at the view's top, then shifts it down by half
        // the top padding.
        float y = -textPaint.ascent() + getPaddingTop() / 2f;
        canvas.drawText(num, x, y, textPaint);
    }
}
