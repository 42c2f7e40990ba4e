/*
 * Presenter pairing the base model with the master detail view, adding no behavior.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail.mvpdetail;

import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

public class MasterDetailPresenterImpl extends BasePresenter<BaseModel,MasterDetailConstant.MasterDetailView> implements MasterDetailConstant.IMasterDetailPresenter{
}
