/*
 * Declares the model and view sides of the team details screen. The model fetches details and
 * members with query-parameter maps and sends join or leave requests as a JSON string. The view
 * gets the details, a page of members with its total count, or a join/leave outcome.
 */
package com.evterio.newtimes_center.page.wishteam.contract;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.TeamMemberInfo;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

import java.util.List;
import java.util.Map;

/**
 * 心愿团队详情合约类
 */
public interface WishTeamDetailsContract {
    interface WishTeamDetailsModel{
        void queryDetails(Map<String, String> params, DefaultHttpCallback<String> callback);
        void queryMemberList(Map<String, String> params, DefaultHttpCallback<String> callback);
        void queryApplyExitTeam(boolean isApply, String jsonStr, DefaultHttpCallback<String> callback);
    }
    interface WishTeamDetailsView extends BaseView {
        void getDetailsSuccess(WishTeamInfo teamInfo);

        void queryMemberListSuccess(List<TeamMemberInfo> memberList, int totalCount);

        void queryApplyExitSuccess(boolean isApply);
        void queryApplyExitCode(int code, String msg);
    }
}
