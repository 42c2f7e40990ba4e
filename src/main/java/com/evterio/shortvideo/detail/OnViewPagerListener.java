/*
 * Pager page callbacks. Release takes the direction first, while selection takes the position
 * first.
 */
package com.evterio.shortvideo.detail;

public interface OnViewPagerListener {

    void onPageRelease(boolean isNext, int position);

    /**
     * 选中的时候
     *
     * @param position
     * @param isNext
     */
    void onPageSelected(int position, boolean isNext);
}
