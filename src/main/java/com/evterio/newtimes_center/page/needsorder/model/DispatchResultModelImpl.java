/*
 * Posts the caller's JSON string to the address from Api.queryDemands through the shared
 * DefaultHttpManager, doing no parsing itself.
 */
package com.evterio.newtimes_center.page.needsorder.model;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.needsorder.contract.DispatchResultContract;
import com.evterio.newtimes_center.page.utils.Api;

public class DispatchResultModelImpl extends BaseModel implements DispatchResultContract.DispatchResultModel {
    @Override
    public void queryActivitysList(String postJsonData, DefaultHttpCallback<String> callback) {
        String url = Api.queryDemands();
        // The raw response string goes straight to the callback; DispatchResultPresenterImpl then
        // turns it into an order list.
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, postJsonData, callback);
    }
}
