/*
 * Floating action button that the user can drag around inside its parent; each gesture is treated
 * as either a drag or a click. DOWN resets the drag flag and stores the raw screen point. A MOVE
 * of more than 10 pixels on either axis switches to dragging, cancels the button's own press once,
 * and then moves it, clamped to the parent, on every move. While dragging, every event is
 * consumed, so the final UP never becomes a click.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可拖动的悬浮按钮（听新闻）：按住拖动改变位置，未拖动时按普通点击处理
 */
public class DragFloatActionButton extends FloatingActionButton {

    /**
     * Raw screen coordinates of the last point used; they are updated only on DOWN and while
     * dragging, so the 10-pixel threshold is measured from the DOWN point.
     */
    private float lastX;
    private float lastY;
    private boolean isDrag;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = rawX - lastX;
                float dy = rawY - lastY;
                // Once dragging has started, even tiny moves follow the finger.
                if (isDrag || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    if (!isDrag) {
                        // A synthetic CANCEL sent to the button clears its pressed state and
                        // pending long-press before dragging begins.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    isDrag = true;
                    // Clamps to the parent: a parent 1080 wide and a button 150 wide give x in
                    // 0..930; a parent narrower than the button pins x to 0.
                    View parent = (View) getParent();
                    float x = Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth()));
                    float y = Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight()));
                    setX(x);
                    setY(y);
                    lastX = rawX;
                    lastY = rawY;
                }
                break;
            default:
                break;
        }
        // isDrag stays true through UP until the next DOWN, so the UP is swallowed and no click
        // fires after a drag.
        return isDrag || super.onTouchEvent(event);
    }
}
