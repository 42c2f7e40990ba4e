/*
 * A HorizontalScrollView that reports whether it is idle, being dragged or still moving after
 * release. Move events mark a touch scroll and cancel any pending check; lifting the finger starts
 * scrollRunnable, which polls the scroll position through the injected Handler every scrollDealy
 * ms until two reads match. setHandler must be called before touch input arrives, because both
 * touch branches use mHandler.
 */
package com.evterio.base.ui.horizontalscrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class StateHorizontalScrollView extends HorizontalScrollView {
    /**
     * Last position seen by scrollRunnable; the far-off start value makes the first poll after the
     * first release report FLING.
     */
    private int currentX = -9999999;
    private ScrollType scrollType = ScrollType.IDLE;
    private Handler mHandler;
    private int scrollDealy = 50;
    private ScrollViewListener scrollViewListener;

    public StateHorizontalScrollView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
    }

    public StateHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * Both overrides only widen the inherited protected methods to public, so outside code can
     * read the scroll range and offset.
     */
    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }
    @Override
    public int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 滚动类型设置为触摸滚动
                scrollType = ScrollType.TOUCH_SCROLL;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                // Stops a polling loop left from an earlier release, so no FLING or IDLE is
                // reported while the finger is down.
                mHandler.removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
                // 手指离开后开始判断滚动状态
                mHandler.post(scrollRunnable);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener scrollLinstener) {
        this.scrollViewListener = scrollLinstener;
    }

    /**
     * Example: released at scrollX 300 with currentX 120, it reports FLING and stores 300; 50 ms
     * later scrollX 420 reports FLING again; the next read of 420 reports IDLE and ends the loop.
     * currentX is not reset, so if the view has not moved since the last stop, the first poll
     * reports IDLE at once.
     */
    private Runnable scrollRunnable = new Runnable() {
        public void run() {
            if (getScrollX() == currentX) {
                // 滚动类型设置为空闲状态
                scrollType = ScrollType.IDLE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                mHandler.removeCallbacks(this);
                return;
            } else {
                // 滚动类型设置为滚动状态
                scrollType = ScrollType.FLING;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                currentX = getScrollX();
                mHandler.postDelayed(this, scrollDealy);
            }
        }
    };

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }
}
