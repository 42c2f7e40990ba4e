/*
 * Defines the contract between the notices screen and its presenter: the view receives the
 * invitation list and the outcome of an accept, and the presenter takes JSON request strings.
 */
package com.evterio.usercenter.mynotices;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.CircleModel;

import java.util.List;

public class MyNoticesConstant {
    interface MyNoticesView extends BaseView {
         void queryManagerCirclesSuccess(List<CircleModel> list);
         void setManagerSuccess();
         void setManagerFailed();
    }

    interface IMyNoticesPresenter {
        void getCirclesByFansId(String data);
        void bindMember2Circle(String data);
    }
}
