/*
 * Posts the team-list request body as JSON to the team query endpoint via the shared HTTP manager
 * and returns the raw response string to the callback; the presenter does the parsing.
 */
package com.evterio.newtimes_center.page.wishteam.model;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.utils.Api;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamContract;

/**
 * 心愿团队接口类
 */
public class WishTeamModelImpl extends BaseModel implements WishTeamContract.WishTeamModel {

    @Override
    public void queryActivitysList(String jsonStr, DefaultHttpCallback<String> callback) {
        String url = Api.queryVolunteerTeam();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonStr, callback);
    }
}
