/*
 * Draws a round button: a stroked ring with a filled triangle while not playing, or two bars while
 * playing. play() and pause() set the playing flag and redraw only when it changes. onDraw sizes
 * the ring and icon from the smaller padded side each time. Both paints take MainColorUtils' main
 * colour at construction, and setColor replaces it.
 */
package com.evterio.xiyang.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.evterio.base.business.MainColorUtils;

/**
 * 音频播放/暂停按钮：圆环内绘制图标，播放中显示暂停图标（两竖），暂停时显示播放图标（三角）
 * play() 切换为播放中状态，pause() 切换为暂停状态，点击事件由外部设置
 */
public class PlayPauseView extends View {
    /**
     * The ring paint only strokes. Its width is set on every draw from the current size, so it
     * follows layout changes.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The triangle path is kept and reset on each draw rather than created inside onDraw.
     */
    private final Path path = new Path();
    /**
     * 是否正在播放
     */
    private boolean playing = false;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayPauseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = MainColorUtils.getMainColor(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(color);
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setColor(color);
        // Clickable from construction, so taps are consumed even before a listener is attached.
        setClickable(true);
    }

    /**
     * 设置图标和圆环颜色
     */
    public void setColor(int color) {
        ringPaint.setColor(color);
        iconPaint.setColor(color);
        invalidate();
    }

    /**
     * 播放中：显示暂停图标
     */
    public void play() {
        // Repeated play() calls do nothing, so no redundant redraw is queued.
        if (!playing) {
            playing = true;
            invalidate();
        }
    }

    /**
     * 已暂停：显示播放图标
     */
    public void pause() {
        if (playing) {
            playing = false;
            invalidate();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is 32dp, for example 64px at density 2. resolveSize uses the spec's size
        // under EXACTLY and caps the default under AT_MOST.
        int def = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller content side bounds the drawing. For example, 64x48 content gives size 48,
        // and a zero or negative side skips drawing.
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // For size 48 the stroke is 3px, with a minimum of 1px. The radius is 24 - 3 = 21, so the
        // stroke, centred on the circle, stays inside the content box.
        float stroke = Math.max(1f, size / 16f);
        ringPaint.setStrokeWidth(stroke);
        float radius = size / 2f - stroke;
        canvas.drawCircle(cx, cy, radius, ringPaint);

        // For radius 21 the icon box is 18.9px tall.
        float icon = radius * 0.9f;
        if (playing) {
            // 暂停图标：两条竖线
            float barW = icon * 0.28f;
            float gap = icon * 0.22f;
            float top = cy - icon / 2f;
            float bottom = cy + icon / 2f;
            canvas.drawRect(cx - gap / 2f - barW, top, cx - gap / 2f, bottom, iconPaint);
            canvas.drawRect(cx + gap / 2f, top, cx + gap / 2f + barW, bottom, iconPaint);
        } else {
            // 播放图标：向右三角形，略向右偏移使视觉居中
            float half = icon / 2f;
            float offset = icon * 0.1f;
            path.reset();
            // With icon 18.9, half is 9.45 and offset is 1.89. The flat side sits at cx - 5.67 and
            // the tip at cx + 11.34.
            path.moveTo(cx - half * 0.8f + offset, cy - half);
            path.lineTo(cx + half + offset, cy);
            path.lineTo(cx - half * 0.8f + offset, cy + half);
            path.close();
            canvas.drawPath(path, iconPaint);
        }
    }
}
