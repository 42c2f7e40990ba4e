package com.evterio.base.mvp.baseui;

import com.evterio.base.mvp.persenter.BasePresenter;

/**
 * MVP Activity 基类，可右滑返回（其余同 BaseActivity：getLayoutId -> Presenter -> initView -> initData）
 */
public abstract class BaseSwipeBackActivity<P extends BasePresenter> extends BaseActivity<P> {

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }
}
