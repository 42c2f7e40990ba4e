/*
 * Sends the order list request. It posts the caller's JSON string unchanged to the demand query
 * URL and hands the raw response string to the given callback, which does all the parsing.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.newtimes_center.page.utils.Api;

public class MyOrderModelImpl extends BaseModel implements MyOrderContract.MyOrderModel {
    @Override
    public void queryOrderList(String params, DefaultHttpCallback<String> baseHttpCallBack) {
        String url = Api.queryDemands();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url,params,baseHttpCallBack);
    }
}
