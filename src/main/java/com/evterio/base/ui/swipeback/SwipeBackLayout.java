/*
 * Hosts an activity's content and lets the user drag it right from the left screen edge to close
 * the activity. attachToActivity moves the decor view's first child inside this layout. Touches
 * then go to a ViewDragHelper, whose callback clamps the drag, records the offset and progress,
 * and on release settles the content open or closed. Drawing uses the progress to darken the
 * uncovered strip, and reaching the full width finishes the activity.
 */
package com.evterio.base.ui.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑返回布局：从屏幕左边缘向右拖动内容，超过 1/3 宽度（或快速滑动）时关闭 Activity
 * setEnabled(false) 时不拦截任何手势
 */
public class SwipeBackLayout extends FrameLayout {

    private static final float FINISH_THRESHOLD = 0.33f;
    private static final int SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private int contentLeft;
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        float density = getResources().getDisplayMetrics().density;
        // The minimum fling velocity is 400 dp per second, converted to pixels.
        dragHelper.setMinVelocity(400 * density);
        setWillNotDraw(false);
    }

    /**
     * 把 Activity 的内容放进本布局
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Nothing is moved when the decor is empty or already holds this layout first, so a repeat
        // call changes nothing but the stored activity.
        if (decor.getChildCount() == 0) {
            return;
        }
        View decorChild = decor.getChildAt(0);
        if (decorChild == this) {
            return;
        }
        // The content must leave the decor before it can be added here, since a View has only one
        // parent.
        decor.removeView(decorChild);
        addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = decorChild;
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 是否允许侧滑手势
     */
    public void setEnableGesture(boolean enable) {
        setEnabled(enable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            // If the helper throws any RuntimeException, the event is simply not intercepted.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null && contentLeft != 0) {
            // A relayout would put the content back at left 0, so shifting it by the difference
            // keeps it at the dragged offset.
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0) {
            // The alpha is SCRIM_COLOR's alpha byte scaled by the remaining fraction, so the scrim
            // fades as the page slides away. It covers only the strip left of the content.
            int alpha = (int) (((SCRIM_COLOR & 0xff000000) >>> 24) * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view can be captured, and only by a pointer that started on the
            // left edge.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and the layout width, so it cannot move left of its rest
            // position.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // With width 1080 and left 540, the progress is 0.5, which also halves the scrim
            // alpha.
            scrollPercent = getWidth() == 0 ? 0 : Math.abs((float) left / getWidth());
            invalidate();
            // Settling to the full width reaches 1 and ends the activity with no transition
            // animation. The isFinishing check prevents a second finish.
            if (scrollPercent >= 1f && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            // Any rightward velocity closes and any leftward velocity returns to 0, whatever the
            // progress. With no velocity the threshold decides: left 400 of 1080 is about 0.37, so
            // the page closes.
            boolean close = xvel > 0 || (xvel == 0 && scrollPercent > FINISH_THRESHOLD);
            dragHelper.settleCapturedViewAt(close ? width : 0, 0);
            invalidate();
        }
    }
}
