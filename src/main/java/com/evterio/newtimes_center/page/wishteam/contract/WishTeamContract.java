/*
 * Declares the model and view sides of the team list screen: the model posts a JSON request
 * string, and the view receives the parsed team list.
 */
package com.evterio.newtimes_center.page.wishteam.contract;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

import java.util.List;

/**
 * 心愿团队合约类
 */
public interface WishTeamContract {
    interface WishTeamModel{
        void queryActivitysList(String jsonStr, DefaultHttpCallback<String> callback);
    }
    interface WishTeamView extends BaseView {
        void queryDataListSuccess(List<WishTeamInfo> dataList);
    }
}
