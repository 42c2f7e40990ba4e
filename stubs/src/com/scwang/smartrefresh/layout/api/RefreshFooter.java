/*
 * Stand-in for SmartRefreshLayout 1.x: a small working replacement written for this app;
 * not the library's code.
 */
package com.scwang.smartrefresh.layout.api;

/** A pull-up (load-more) footer. */
public interface RefreshFooter extends RefreshInternal {
    /** Shows or clears the "no more data" look; returns true when the footer supports it. */
    boolean setNoMoreData(boolean noMoreData);
}
