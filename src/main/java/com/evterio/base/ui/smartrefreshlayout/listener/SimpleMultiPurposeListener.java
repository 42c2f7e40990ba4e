/*
 * Lets subclasses override callbacks typed with this package's RefreshHeader and RefreshLayout
 * instead of the scwang types. Each overridden scwang callback forwards to its package-typed
 * overload only when the argument implements the package interface; otherwise the callback is
 * dropped.
 */
package com.evterio.base.ui.smartrefreshlayout.listener;

import android.support.annotation.NonNull;

import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;

/**
 * 多功能监听的空实现，按需重写
 * 布局回调的 scwang 类型参数会转给本包类型的同名方法
 */
public class SimpleMultiPurposeListener extends com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener {

    @Override
    public void onHeaderPulling(com.scwang.smartrefresh.layout.api.RefreshHeader header, float percent, int offset, int headerHeight, int maxDragHeight) {
        if (header instanceof RefreshHeader) {
            // maxDragHeight is passed on as the overload's extendHeight argument.
            onHeaderPulling((RefreshHeader) header, percent, offset, headerHeight, maxDragHeight);
        }
    }

    /**
     * 下拉中
     */
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // A layout that is only a scwang RefreshLayout fails this check, so
        // onRefresh(RefreshLayout) is not called for it. The SmartRefreshLayout subclass in this
        // package passes.
        if (refreshLayout instanceof RefreshLayout) {
            onRefresh((RefreshLayout) refreshLayout);
        }
    }

    /**
     * 开始刷新
     */
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (refreshLayout instanceof RefreshLayout) {
            onLoadMore((RefreshLayout) refreshLayout);
        }
    }

    /**
     * 开始加载更多
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
    }
}
