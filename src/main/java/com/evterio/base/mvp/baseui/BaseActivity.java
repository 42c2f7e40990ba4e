/*
 * Base activity for the MVP screens. createPresenter may return null, and every use of mPresenter
 * here checks for that. Errors go through showToast, so a subclass that overrides showToast
 * changes how both messages and errors appear.
 */
package com.evterio.base.mvp.baseui;

import android.os.Bundle;

import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.ToastUtils;

/**
 * MVP Activity 基类，继承通用 BaseActivity（状态栏、友盟、分享回调）
 * 流程：setContentView(getLayoutId()) -> 创建并绑定 Presenter -> initView -> initData
 */
public abstract class BaseActivity<P extends BasePresenter> extends com.evterio.base.ui.BaseActivity implements BaseView {

    protected P mPresenter;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so views can be looked up there, and before
        // initData so both can use mPresenter.
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
        initView();
        initData();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            // Detached before the superclass teardown; a null presenter is skipped.
            mPresenter.detach();
        }
        super.onDestroy();
    }
}
