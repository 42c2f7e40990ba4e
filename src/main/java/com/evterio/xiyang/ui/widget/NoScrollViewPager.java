/*
 * A ViewPager that ignores swipe gestures while scrollEnable is false, its default, and switches
 * pages through setCurrentItem(int) without the sliding animation.
 */
package com.evterio.xiyang.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势左右滑动的 ViewPager，页面只通过 setCurrentItem（底部菜单点击）切换，切换时不做滑动动画
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * 是否允许手势滑动，默认不允许
     */
    private boolean scrollEnable = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public boolean isScrollEnable() {
        return scrollEnable;
    }

    /**
     * The && short-circuits: while scrollEnable is false, super is never asked, so the pager never
     * intercepts and its pages receive every touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截事件，交给子页面处理
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager does not consume the gesture, so no drag can begin; once
        // scrollEnable is true, ViewPager's normal handling applies.
        return scrollEnable && super.onTouchEvent(ev);
    }

    /**
     * Only the one-argument overload is redirected; a direct call to setCurrentItem(item, true)
     * still animates.
     */
    @Override
    public void setCurrentItem(int item) {
        // 底部菜单切换，不需要滑动动画
        super.setCurrentItem(item, false);
    }
}
