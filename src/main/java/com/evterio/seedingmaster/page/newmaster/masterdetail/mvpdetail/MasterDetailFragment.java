/*
 * Shows the master detail layout through the base fragment and supplies it a new presenter on
 * request. View setup, data loading and toast display are all empty, so the screen shows only its
 * static layout.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail.mvpdetail;

import android.view.View;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.seedingmaster.R;

public class MasterDetailFragment extends BaseFragment<MasterDetailPresenterImpl> implements MasterDetailConstant.MasterDetailView{
    @Override
    public void showToast(String msg){

    }

    @Override
    protected MasterDetailPresenterImpl createPresenter() {
        MasterDetailPresenterImpl masterDetailPresenter = new MasterDetailPresenterImpl();

        return masterDetailPresenter ;
    }

    //重写initView方法
    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_masterdetail_new_layout;
    }
}
