/*
 * Maps each model call to its endpoint from Api and sends it through the shared
 * DefaultHttpManager. The application body is posted as a ready-made JSON string. The category
 * list and the volunteer lookup are GET calls that pass bodyMap along. Responses reach the
 * caller's callback unparsed.
 */
package com.evterio.newtimes_center.page.personal.applyvolunteer;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.Map;

public class ApplyVolunteerModelImpl extends BaseModel implements ApplyVolunteerContract.ApplyVolunteerModel {

    @Override
    public void applyVolunteer(String body, DefaultHttpCallback<String> callback) {
        String url = Api.applyVolunteer();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url,body,callback);
    }

    @Override
    public void getSortList(Map<String, String> bodyMap, DefaultHttpCallback<String> callback) {
        String url = Api.getSortList();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET,url,bodyMap,callback);
    }

    @Override
    public void queryVolunteerByFansId(Map<String, String> bodyMap, DefaultHttpCallback<String> callback) {
        String url = Api.queryVolunteerByFansId();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET,url,bodyMap,callback);
    }


}
