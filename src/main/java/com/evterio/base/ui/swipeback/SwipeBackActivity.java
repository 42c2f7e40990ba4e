/*
 * Activity base that wraps its content in a SwipeBackLayout once creation is finished. The layout
 * is created in onCreate and attached in onPostCreate only if enabled. If swiping is enabled after
 * that, setSwipeBackEnable attaches it. mAttached keeps it from being attached twice, and
 * disabling never detaches it.
 */
package com.evterio.base.ui.swipeback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * 支持侧滑返回的 Activity 基类
 * 通过 getSwipeBackLayout().setEnabled(boolean) 开关手势
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout mSwipeBackLayout;
    private boolean mPostCreated;
    private boolean mAttached;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mPostCreated = true;
        // 关闭侧滑的页面不改动视图层级
        if (getSwipeBackLayout().isEnabled()) {
            getSwipeBackLayout().attachToActivity(this);
            mAttached = true;
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(this);
        }
        return mSwipeBackLayout;
    }

    /**
     * 开关侧滑返回
     */
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnabled(enable);
        // Before onPostCreate only the enabled flag is set, and onPostCreate then performs the
        // attachment.
        if (enable && mPostCreated && !mAttached) {
            getSwipeBackLayout().attachToActivity(this);
            mAttached = true;
        }
    }

    /**
     * 以侧滑方式关闭当前页面
     */
    public void scrollToFinishActivity() {
        finish();
    }
}
