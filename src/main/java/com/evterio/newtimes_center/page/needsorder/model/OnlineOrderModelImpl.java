/*
 * Carries out the two online-order calls through the shared DefaultHttpManager and passes each raw
 * response string on unparsed. Order submission posts the JSON body to Api.insertDemands.
 */
package com.evterio.newtimes_center.page.needsorder.model;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.needsorder.contract.OnlineOrderContract;
import com.evterio.newtimes_center.page.utils.Api;

import java.util.Map;

public class OnlineOrderModelImpl extends BaseModel implements OnlineOrderContract.OnlineOrderModel {
    @Override
    public void querySubmitOrder(String postJsonData, DefaultHttpCallback<String> callback) {
        String url = Api.insertDemands();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, postJsonData, callback);
    }

    @Override
    public void getSortList(Map<String, String> map, DefaultHttpCallback<String> callback) {
        String url = Api.getSortList();
        // Unlike submission, this request uses HTTP_GET through callForJsonData and sends the map
        // as its parameters.
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, map, callback);
    }
}
