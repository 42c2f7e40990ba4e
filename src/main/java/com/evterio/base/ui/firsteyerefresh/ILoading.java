/*
 * Contract for spinners driven by a two-value visibility enum instead of View constants.
 */
package com.evterio.base.ui.firsteyerefresh;

/**
 * 加载动画控件
 */
public interface ILoading {

    enum Visible {
        Gone, Visible
    }

    /**
     * 显示/隐藏，显示时开始动画，隐藏时停止
     */
    void setVisibilityCustom(Visible visible);
}
