/*
 * A vertical LinearLayoutManager that turns a RecyclerView into full-page swiping, using a
 * PagerSnapHelper attached when the view is attached. It reports the selected page once, after the
 * first layout, and again each time scrolling settles. It reports the release of each page whose
 * view leaves the window. The sign of the last scroll delta tells the listener the direction for
 * both kinds of event.
 */
package com.evterio.shortvideo.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向整页滑动的 LayoutManager：一屏一条，停下时回调选中页，划出的页回调释放
 */
public class CustomViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /**
     * Holds the last dy passed to scrollVerticallyBy; zero or positive is read as moving toward
     * later items, negative as moving back.
     */
    private int drift;
    /**
     * This flag makes the first-layout selection fire only once per instance, even though
     * onLayoutCompleted runs on every layout pass.
     */
    private boolean selected;

    public CustomViewPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper needs the RecyclerView; onScrollStateChanged uses it to find the page
        // that has settled.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (listener != null) {
                    // getPosition works on the child as it detaches, so the listener receives the
                    // adapter position of the page that left the screen.
                    listener.onPageRelease(drift >= 0, getPosition(child));
                }
            }
        });
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // 首次摆好页面时选中打开的那一页
        if (!selected && listener != null && getChildCount() > 0) {
            selected = true;
            // On first display the top child is the opened page; false is passed because no swipe
            // caused it.
            listener.onPageSelected(getPosition(getChildAt(0)), false);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            // When scrolling stops, the snap view is the page the helper has aligned; if it
            // returns null, nothing is reported.
            View view = snapHelper.findSnapView(this);
            if (view != null) {
                listener.onPageSelected(getPosition(view), drift >= 0);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The requested dy is recorded before scrolling, so the direction is known even when the
        // scroll is clamped at either end.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
