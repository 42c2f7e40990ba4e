/*
 * Contract between the search fragment and its presenter. The presenter takes JSON string
 * parameters, and the view gets back the result list, null on any failure, and an invite success
 * flag.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.FansInfo;

import java.util.List;

public class SearchMembersListConstant {
    
    interface ISearchMembersListPresenter {
        void queryV2Fans4page(String params);
        void invitCircleMember(String params);
    }

    interface SearchMembersListView extends BaseView {
        void queryFansSuccess(List<FansInfo> members);
        void inviteComplete(boolean success);
    }
}
