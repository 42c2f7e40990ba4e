package com.evterio.base.ui.smartrefreshlayout.api;

/**
 * 刷新头接口
 */
public interface RefreshHeader extends com.scwang.smartrefresh.layout.api.RefreshHeader {
}
