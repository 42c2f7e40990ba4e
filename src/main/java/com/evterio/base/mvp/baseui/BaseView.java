package com.evterio.base.mvp.baseui;

/**
 * MVP 视图层基础接口
 */
public interface BaseView {

    /**
     * 提示信息
     */
    void showToast(String msg);

    /**
     * 请求出错
     */
    void showError(String msg);
}
