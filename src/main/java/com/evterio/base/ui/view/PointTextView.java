/*
 * Draws a filled anti-aliased circle behind the view's text, sized from the measured width, in
 * orange or in the color last passed to setBackgroundColor, which recolors the circle instead of
 * the view background.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PointTextView extends AppCompatTextView {
    private Paint mPaint = new Paint();
    private int bgColor;
    private float cx;
    private float cy;
    private int radius = 0;
    private int width;
    public PointTextView(Context context) {
        super(context);
        init();
    }

    public PointTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bgColor = Color.parseColor("#FF8D0B");
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        width = getMeasuredWidth();
        // Integer division comes before the float widening, so a width of 101 gives cx, cy and
        // radius of 50, and the circle uses only the width.
        cx = width / 2;
        cy = width / 2;
        radius = width / 2;
        // Painted before super.onDraw so the text lands on top.
        canvas.drawCircle(cx,cy,radius,mPaint);
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        bgColor = color;
        mPaint.setColor(bgColor);
        invalidate();
    }
}
