/*
 * Linear layout manager whose smooth scroll brings the target item to the middle of the list, not
 * just into view. smoothScrollToPosition builds a new CenterSmoothScroller for each call. That
 * scroller's calculateDtToFit returns the distance between the item's center and the list's
 * center.
 */
package com.evterio.news.page.tv.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * 平滑滚动时把目标项滚到列表中间的LayoutManager（节目单定位到正在播出的节目）
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * 以居中为目标的滚动器
     */
    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Item center to box center: a box of 0..1000 and an item at 100..200 give 500 - 150 =
            // 350, which moves the item forward to the middle. snapPreference is ignored.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
