/*
 * Subclasses the scwang SmartRefreshLayout only to add this package's RefreshLayout interface, so
 * that SimpleMultiPurposeListener's type checks pass and its package-typed overloads are reached.
 * The constructors just delegate.
 */
package com.evterio.base.ui.smartrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;

/**
 * 下拉刷新布局，基于 com.scwang SmartRefreshLayout
 */
public class SmartRefreshLayout extends com.scwang.smartrefresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
