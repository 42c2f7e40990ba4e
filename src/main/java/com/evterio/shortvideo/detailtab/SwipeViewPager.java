/*
 * ViewPager that decides on every touch event whether its parent may intercept the gesture. On
 * page 0 it compares each point with the previous one. It blocks the parent for clearly leftward
 * swipes, and releases it for mostly vertical drags past the paging slop and on finger-up. On any
 * other page it always blocks the parent. Every event is then dispatched normally.
 */
package com.evterio.shortvideo.detailtab;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
* @Description 自定义ViewPager，处理与父容器的滑动冲突
*
*/
public class SwipeViewPager extends ViewPager {
    float mLastX;
    float mLastY;
    private int mTouchSlop;

    public SwipeViewPager(Context context) {
        super(context);
        init();
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // System paging slop in pixels, used as the threshold for the vertical-drag test.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 0) {
            float currentX = ev.getX();
            float currentY = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = Math.abs(currentX - mLastX);
                    float deltaY = Math.abs(currentY - mLastY);
                    // Leftward means x decreased and the horizontal change is more than twice the
                    // vertical one. For example, moving from x = 300 to 260 with a y change of 10
                    // gives 0.5 × 40 = 20 > 10, so the parent is blocked.
                    if (deltaX > 0 && (currentX - mLastX) < 0
                            && 0.5f * deltaX > deltaY) {    //滑动类型为左滑，拦截事件
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    //如果滑动类型为上下滑动，且触摸系数小于deltaY，则交给父容器处理
                    if (deltaY > mTouchSlop && deltaX < mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
            }
            // The last point is stored for every action, including DOWN, so the first MOVE is
            // measured from the touch-down point.
            mLastX = currentX;
            mLastY = currentY;
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
