/*
 * On each layout pass it measures the gap between the root view height and the bottom of the
 * visible window frame. A gap over a quarter of the root height counts as the keyboard and is
 * passed to showSoftInput; otherwise hideSoftInput runs once. Subclasses override these two hooks,
 * which do nothing by default.
 */
package com.evterio.base.business;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听窗口可见区域变化判断软键盘弹出/收起：可见区域比根视图矮出的部分即键盘高度
 */
public abstract class GlobalLayoutListenerImpl implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private boolean showing;

    public GlobalLayoutListenerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        // Example: root height 2000 and visible bottom 1200 give softH 800, which is above 2000/4
        // = 500, so the keyboard counts as shown.
        int softH = decor.getRootView().getHeight() - rect.bottom;
        // showSoftInput runs on every layout pass while the gap stays large, while the showing
        // flag limits hideSoftInput to one call per close.
        if (softH > decor.getRootView().getHeight() / 4) {
            showing = true;
            showSoftInput(softH);
        } else if (showing) {
            showing = false;
            hideSoftInput();
        }
    }

    protected void showSoftInput(int softH) {
    }

    protected void hideSoftInput() {
    }
}
