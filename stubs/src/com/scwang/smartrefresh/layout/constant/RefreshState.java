/*
 * Stand-in for SmartRefreshLayout 1.x: a small working replacement written for this app;
 * not the library's code.
 */
package com.scwang.smartrefresh.layout.constant;

/** States of a SmartRefreshLayout; header states first, then footer states. */
public enum RefreshState {
    None,
    PullDownToRefresh, ReleaseToRefresh, PullDownCanceled, RefreshReleased, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, PullUpCanceled, LoadReleased, Loading, LoadFinish
}
