/*
 * Presenter created by PublishActivity.createPresenter; it adds nothing to BasePresenter, so only
 * inherited behaviour applies.
 */
package com.evterio.recorder.publish;

import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

public class PublishPresenter extends BasePresenter<BaseModel, PublishConstant.PublishView> implements PublishConstant.IPublishPresenter {
}
