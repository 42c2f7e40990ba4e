/*
 * Refresh header that reuses RefreshView's behavior and declares RefreshHeader so a
 * SmartRefreshLayout can accept it. Both constructors only forward to RefreshView, one for code
 * that has a layout and one for XML inflation.
 */
package com.evterio.base.ui.firsteyerefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.view.RefreshView;

/**
 * 默认下拉刷新头（加载动画 + 刷新结果提示）
 */
public class DefaultRefreshView extends RefreshView implements RefreshHeader {

    public DefaultRefreshView(@NonNull Context context, SmartRefreshLayout refreshLayout) {
        super(context, refreshLayout);
    }

    public DefaultRefreshView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
