/*
 * Loads the team list: queryActivitysList sends the caller's JSON body through the model and, on
 * reply, maps the string with fastjson onto a list result and hands its results to the view.
 */
package com.evterio.newtimes_center.page.wishteam.presenter;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.WishTeamListResult;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamContract;
import com.evterio.newtimes_center.page.wishteam.model.WishTeamModelImpl;

/**
 * 心愿团队逻辑类
 */
public class WishTeamPresenterImpl extends BasePresenter<WishTeamModelImpl, WishTeamContract.WishTeamView> {

    public void queryActivitysList(String jsonStr) {
        getModel().queryActivitysList(jsonStr, new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String data) {
                WishTeamListResult result = JSON.parseObject(data, WishTeamListResult.class);
                // A missing result, data or results field is reported as a null list instead of an
                // error, so the view has to check for null; only a network failure calls
                // showError.
                if (result != null && result.getData() != null && result.getData().getResults() != null) {
                    getView().queryDataListSuccess(result.getData().getResults());
                } else {
                    getView().queryDataListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().showError("");
            }
        });
    }

}
