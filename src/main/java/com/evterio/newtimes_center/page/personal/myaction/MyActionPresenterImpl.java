/*
 * Turns the model's JSON reply into a list for the view. The string is parsed with fastjson into
 * ActionListResult, and its results list goes to queryListSuccess, or null goes there when the
 * result, its data or its results are missing. A request error goes to showError with an empty
 * message.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.ActionListResult;

import java.util.Map;

public class MyActionPresenterImpl extends BasePresenter<MyActionModelImpl,
        MyActionContract.MyActionView> {

    public void queryActivitysList(Map<String,String> map) {
        getModel().queryActivitysList(map,new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                ActionListResult result = JSON.parseObject(response,ActionListResult.class);
                if(result !=null && result.getData() != null
                        && result.getData().getResults() != null){
                    getView().queryListSuccess(result.getData().getResults());
                }else {
                    getView().queryListSuccess(null);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                getView().showError("");
            }
        });
    }
}
