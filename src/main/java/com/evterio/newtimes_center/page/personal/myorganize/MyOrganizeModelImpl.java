/*
 * Posts the organization list request body unchanged to the teams-by-user URL and passes the raw
 * response string to the callback. Parsing happens in the presenter.
 */
package com.evterio.newtimes_center.page.personal.myorganize;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.utils.Api;

public class MyOrganizeModelImpl extends BaseModel implements MyOrganizeContract.MyOrganizeModel {

    @Override
    public void queryMyOrganizeList(String params, DefaultHttpCallback<String> baseHttpCallBack) {
        String url = Api.queryTeamsByUserId();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url, params, baseHttpCallBack);
    }
}
