package com.evterio.base.ui.smartrefreshlayout.api;

/**
 * 刷新布局接口
 */
public interface RefreshLayout extends com.scwang.smartrefresh.layout.api.RefreshLayout {
}
