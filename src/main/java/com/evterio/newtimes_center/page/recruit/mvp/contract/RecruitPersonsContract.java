package com.evterio.newtimes_center.page.recruit.mvp.contract;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.ActionInfo;

import java.util.List;
import java.util.Map;

/**
 * 活动招募合约类
 */
public interface RecruitPersonsContract {
    interface RecruitPersonsModel {
        void queryActivitysList(Map<String, String> params, DefaultHttpCallback<String> callback);
    }

    interface RecruitPersonsView extends BaseView {
        void queryListSuccess(List<ActionInfo> list);
    }
}
