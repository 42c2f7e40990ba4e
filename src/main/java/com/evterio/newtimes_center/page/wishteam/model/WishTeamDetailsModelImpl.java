/*
 * Sends the team-details screen's three network requests through the shared DefaultHttpManager
 * singleton, handing each raw response string to the caller's callback unparsed. Details and
 * members are GET requests whose map supplies the query, while join and leave share one POST of a
 * JSON body and differ only in endpoint.
 */
package com.evterio.newtimes_center.page.wishteam.model;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.utils.Api;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamDetailsContract;

import java.util.Map;

/**
 * 心愿团队详情接口类
 */
public class WishTeamDetailsModelImpl extends BaseModel implements WishTeamDetailsContract.WishTeamDetailsModel {
    @Override
    public void queryDetails(Map<String, String> params, DefaultHttpCallback<String> callback) {
        String url = Api.queryVolunteerTeamInfo();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, params, callback);
    }

    @Override
    public void queryMemberList(Map<String, String> params, DefaultHttpCallback<String> callback) {
        String url = Api.queryVolunteerTeamMembers();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, params, callback);
    }

    @Override
    public void queryApplyExitTeam(boolean isApply, String jsonStr, DefaultHttpCallback<String> callback) {
        // The empty default is always overwritten, because both branches assign an endpoint before
        // the POST.
        String url = "";
        if (isApply) {//申请
            url = Api.applyJoinVolunteerTeam();
        } else {//退出
            url = Api.exitVolunteerTeam();
        }
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonStr, callback);
    }


}
