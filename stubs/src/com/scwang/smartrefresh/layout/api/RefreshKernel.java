/*
 * Stand-in for SmartRefreshLayout 1.x: a small working replacement written for this app;
 * not the library's code.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Handed to headers/footers in onInitialized so they can drive their layout. */
public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();

    /** Moves the layout into a state (Refreshing/Loading start the listeners; None closes it). */
    RefreshKernel setState(@NonNull RefreshState state);

    /** Animates the spinner (positive: header open, negative: footer open) to the given offset. */
    RefreshKernel animSpinner(int endSpinner);
}
