/*
 * Fires a callback when two touch-downs land within the system double-tap timeout, and passes
 * every touch on to children unchanged.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 双击回调的 FrameLayout（如双击标签栏回到列表顶部），子 View 照常接收点击
 */
public class DoubleClickFrameLayout extends FrameLayout {

    public interface ClickDouble {
        void onClickDouble();
    }

    private ClickDouble clickDouble;
    private long lastDownTime;

    public DoubleClickFrameLayout(Context context) {
        super(context);
    }

    public DoubleClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickDouble(ClickDouble clickDouble) {
        this.clickDouble = clickDouble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception sees every DOWN, even for touches a child will handle, and the result from
        // super is returned as is.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each DOWN is compared with the one before it. With a 300 ms timeout, downs at 1000,
            // 1200 and 1400 ms fire the callback twice.
            if (ev.getEventTime() - lastDownTime < ViewConfiguration.getDoubleTapTimeout() && clickDouble != null) {
                clickDouble.onClickDouble();
            }
            lastDownTime = ev.getEventTime();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
