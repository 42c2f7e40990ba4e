/*
 * Presenter for the detail-tab screen that adds nothing to BasePresenter; the shown activity never
 * calls it.
 */
package com.evterio.shortvideo.detailtab;

import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

public class ShortVideoDetailTabPresenter extends BasePresenter<BaseModel, ShortVideoDetailTabConstant.ShortVideoDetailTabView> implements ShortVideoDetailTabConstant.IShortVideoDetailTabPresenter {

}
