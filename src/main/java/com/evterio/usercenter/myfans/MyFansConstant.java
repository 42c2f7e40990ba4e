/*
 * Declares the view and presenter contracts that MyFansFragment and MyFansPresenterImpl implement
 * to exchange one page of fans.
 */
package com.evterio.usercenter.myfans;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.MyFansInfo;

import java.util.ArrayList;

public class MyFansConstant {
    interface MyFansView extends BaseView{
        void queryFollowByFansIdSuccess(ArrayList<MyFansInfo> list);
    }

    interface IMyFansViewPresenter {
        void queryFollowByFansId(String params);
    }
}
