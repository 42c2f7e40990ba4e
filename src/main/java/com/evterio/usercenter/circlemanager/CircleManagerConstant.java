/*
 * Declares the view callback and the presenter request for loading the circles the user manages.
 * The presenter takes a JSON string that is already built, and the view receives the parsed list,
 * or null when the request fails.
 */
package com.evterio.usercenter.circlemanager;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.CircleModel;

import java.util.List;

public class CircleManagerConstant {
    interface CircleManagerView extends BaseView {
        /**
         * 查询用户管理的所有圈子
         */
        void queryManagerCirclesSuccess(List<CircleModel> circles);
    }

    interface ICircleManagerPresenter {
        /**
         * 查询用户管理的所有圈子
         */
        void getCirclesByFansId(String param);
    }
}
