/*
 * Makes the home page's two network calls and hands the raw response strings to the presenter's
 * callbacks without parsing them. The config query ignores params and sends none. The source-name
 * query posts the JSON string built by the fragment as the request body.
 */
package com.evterio.newtimes_center.page.home;

import com.evterio.base.business.CommonApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.Map;

public class NewTimesHomeModelImpl extends BaseModel implements NewTimesHomeContract.NewTimesHomeModel {


    @Override
    public void queryNewTimesConfig(Map<String, String> params, DefaultHttpCallback<String> callback) {
        String url = CommonApi.queryNewTimesConfig();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET,
                url,
                null,
                callback);
    }

    @Override
    public void queryToSourceName(String data, DefaultHttpCallback<String> callback) {
        // This URL comes from the Api class in newtimes_center, not from the news module's Api
        // used by NewTimesTabConfig.
        String url = Api.queryToBUerId();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,
                url,
                data,
                callback
        );
    }
}
