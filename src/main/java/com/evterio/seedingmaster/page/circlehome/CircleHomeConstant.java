/*
 * Contract between the circle home screen and its presenter: the presenter fetches either all
 * circles or the user's circles, and both report back through queryCircleSuccess, where null means
 * there is nothing to show.
 */
package com.evterio.seedingmaster.page.circlehome;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.List;
import java.util.Map;

public class CircleHomeConstant {

    interface ICircleHomePresenter {

        void listAllOrSearchCircle(Map<String,String> queryMap);
        void mineCircleList(Map<String,String> queryMap);
    }

    public interface CircleHomeView extends BaseView {

        void queryCircleSuccess(List<CircleListInfo> masterList);
    }
}
