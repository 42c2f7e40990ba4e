/*
 * Sits between NewTimesHomeModelImpl and the home view. Each method starts a model call and
 * forwards the result to the view when the call succeeds. Errors on both calls are dropped, so the
 * view receives nothing and keeps its current state.
 */
package com.evterio.newtimes_center.page.home;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.model.configmodel.ConfigResult;

import java.util.Map;

public class NewTimesHomePresenterImpl extends BasePresenter<NewTimesHomeModelImpl, NewTimesHomeContract.NewTimesHomeView> {

    public void queryNewTimesConfig(Map<String, String> params) {
        getModel().queryNewTimesConfig(params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // Only a response with code 0 and a non-null data block reaches the view; any
                // other result is dropped without notice.
                ConfigResult configResult = JSON.parseObject(data, ConfigResult.class);
                if (configResult.getData() != null && configResult.getCode() == 0) {
                    getView().queryNewTimesConfigSuccess(configResult.getData());
                }
            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }

    public void queryToSourceName(String data) {
        getModel().queryToSourceName(data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // Forwards the raw string; the fragment does the parsing and checks the code.
                getView().queryToSourceNameSuccess(data);
            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }
}
