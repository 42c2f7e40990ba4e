/*
 * Connects the order list view to its model and turns each raw response into either a list or null
 * for the view.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.DispatchOrderListResult;

public class MyOrderPresenterImpl extends BasePresenter<MyOrderModelImpl,MyOrderContract.MyOrderView> {

    public void queryMyOrderList(String params){
        getModel().queryOrderList(params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // A missing level anywhere in the parsed result (the whole object, its data or its
                // results) reaches the view as null, which the fragment treats like an empty page.
                // A transport failure instead goes to showError with an empty message, so the
                // fragment can tell the two cases apart.
                DispatchOrderListResult result = JSONObject.parseObject(response,DispatchOrderListResult.class);
                if (result != null && result.getData() != null && result.getData().getResults() != null) {
                    getView().queryOrderListSuccess(result.getData().getResults());
                }else {
                    getView().queryOrderListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().showError("");
            }
        });
    }

}
