/*
 * Draws a 270-degree arc in the app's main color and rotates it by reposting a Runnable on the
 * view's message queue while the loading flag is set. startLoading and stopLoading drive the flag.
 * Window attach and detach pause and resume the posts without changing it.
 */
package com.evterio.base.ui.firsteyerefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evterio.base.business.MainColorUtils;

/**
 * 旋转圆弧加载动画
 */
public class LoadingView extends View {

    private static final long FRAME_DELAY = 16;
    private static final int DEGREE_PER_FRAME = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int startAngle;
    private boolean loading;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!loading) {
                return;
            }
            // Advancing 8 degrees per 16 ms post gives one full turn in 45 frames, about 0.72 s;
            // the modulo keeps the angle within 0 to 359.
            startAngle = (startAngle + DEGREE_PER_FRAME) % 360;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2.5f * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE34652);
        // The hard-coded color stays whenever looking up the main color throws anything.
        try {
            paint.setColor(MainColorUtils.getMainColor(context));
        } catch (Throwable ignore) {
            // 主题色不可用时使用默认色
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    /**
     * 开始动画
     */
    public void startLoading() {
        setVisibility(VISIBLE);
        if (!loading) {
            loading = true;
            // Clearing pending posts first guarantees a single ticker chain; two chains would
            // double the rotation speed.
            removeCallbacks(ticker);
            post(ticker);
        }
    }

    /**
     * 停止动画
     */
    public void stopLoading() {
        loading = false;
        removeCallbacks(ticker);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops posting while detached but keeps loading true, so onAttachedToWindow restarts the
        // same animation.
        removeCallbacks(ticker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loading) {
            removeCallbacks(ticker);
            post(ticker);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = paint.getStrokeWidth();
        // Insets by the stroke width so that the stroke, which is centered on the path, stays
        // inside the view. For example, a 48 px square with a 5 px stroke gets a 43 px arc box
        // offset 2.5 px on each side.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        rect.set(left, top, left + size, top + size);
        canvas.drawArc(rect, startAngle, 270, false, paint);
    }
}
