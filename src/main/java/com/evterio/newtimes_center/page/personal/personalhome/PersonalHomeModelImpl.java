/*
 * Maps each personal-home query to an endpoint from Api and issues it as a GET through
 * DefaultHttpManager. The caller's params and callback are passed on unchanged, so the presenter's
 * callback receives the raw JSON string.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.Map;

public class PersonalHomeModelImpl extends BaseModel implements PersonalHomeContract.PersonalHomeModel {

    @Override
    public void queryVolunteerByFansId(Map<String, String> params, DefaultHttpCallback<String> callback) {
        String url = Api.queryVolunteerByFansId();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, params, callback);
    }

    @Override
    public void queryUserDetails(Map<String, String> params, DefaultHttpCallback<String> callback) {
        // User details come from the fans-by-id endpoint, with the same params and callback
        // handling as the volunteer query.
        String url = Api.queryFansById();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, params, callback);
    }
}
