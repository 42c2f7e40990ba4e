/*
 * Turns the raw organization response into a list for the view, reporting every outcome through
 * the success method.
 */
package com.evterio.newtimes_center.page.personal.myorganize;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.OrganizeResult;

public class MyOrganizePresenterImpl extends BasePresenter<MyOrganizeModelImpl,MyOrganizeContract.MyOrganizeView> {

    public void queryMyOrganizeList(String params) {
        getModel().queryMyOrganizeList(params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                OrganizeResult result = JSON.parseObject(response, OrganizeResult.class);
                // A result counts only when it parses, its code is 0 and its data is present.
                // Anything else, and any transport error below, reaches the view as null, which
                // the fragment shows as an empty page. The results list itself may still be null
                // here and is passed on as is.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().queryMyOrganizeListSuccess(result.getData().getResults());
                } else {
                    getView().queryMyOrganizeListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().queryMyOrganizeListSuccess(null);
            }
        });
    }
}
