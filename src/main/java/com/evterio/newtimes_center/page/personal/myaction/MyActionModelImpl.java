/*
 * Fetches one page of the user's activities. The query map built by the fragment is sent as a GET
 * to the Api.getMyActivity4Page URL, and the raw JSON reply goes to the callback for the presenter
 * to parse.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.Map;

public class MyActionModelImpl extends BaseModel
        implements MyActionContract.MyActionModel {

    @Override
    public void queryActivitysList(Map<String, String> map, DefaultHttpCallback<String> callback) {
        String url = Api.getMyActivity4Page();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, map, callback);
    }
}
