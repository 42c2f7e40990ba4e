/*
 * Draws a horizontal bar that fills the left part of the view in proportion to a 0..100 progress
 * value, in a color that is blue by default. setProgress clamps the value, setColor changes the
 * paint, and both call invalidate so that onDraw repaints using the current width.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网页加载进度条：按 0~100 的进度从左向右绘制一条色块
 */
public class ProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress; // 当前进度 0~100

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);
    }

    /**
     * 设置进度条颜色
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * 设置进度（0~100）
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected: -5 becomes 0 and 130 becomes 100.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The int product is divided as a float: width 400 at progress 37 gives 14800 / 100f =
        // 148.0.
        float right = getWidth() * progress / 100f;
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
