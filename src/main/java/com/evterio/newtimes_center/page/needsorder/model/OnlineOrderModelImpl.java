package com.evterio.newtimes_center.page.needsorder.model;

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
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, postJsonData, callback);
    }

    @Override
    public void getSortList(Map<String, String> map, DefaultHttpCallback<String> callback) {
        String url = Api.getSortList();
        DefaultHttpManager.getInstance().callForJsonData(1, url, map, callback);
    }
}
