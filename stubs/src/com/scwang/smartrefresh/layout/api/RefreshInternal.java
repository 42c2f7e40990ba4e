/*
 * Stand-in for SmartRefreshLayout 1.x: a small working replacement written for this app;
 * not the library's code.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/** What SmartRefreshLayout calls on its header and footer. */
public interface RefreshInternal extends OnStateChangedListener {
    /** The view shown by the layout (usually the object itself). */
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    /** Called once the layout knows the height and the maximum drag height (pixels). */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /** Moved by a finger: percent = offset / height (may exceed 1). */
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    /** Moved by the layout itself (after release, when opening or closing). */
    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /** The finger was lifted past the threshold; the layout now opens to height. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing/loading has started. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Refreshing/loading ended; returns the delay (ms) before the layout closes. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();
}
