/*
 * Builds a one-entry parameter map with the ranking type and asks the model to run the query. It
 * parses the string response with fastjson into IntegralModel and passes its data list to the
 * view. Both a null parse result and null data reach the view as queryListSuccess(null). A request
 * failure calls showError instead and never reaches queryListSuccess.
 */
package com.evterio.newtimes_center.page.ranking.presenter;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.IntegralModel;
import com.evterio.newtimes_center.page.ranking.contract.RankingContract;
import com.evterio.newtimes_center.page.ranking.model.RankingModelImpl;

import java.util.HashMap;
import java.util.Map;

public class RankingPresenterImpl extends BasePresenter<RankingModelImpl, RankingContract.RankingView> {

    /**
     * 查询排行榜
     *
     * @param type team 团队，person 个人
     */
    public void queryList(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        getModel().queryList(params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // fastjson returns null for a null or empty response body, and the check below
                // covers that case.
                IntegralModel result = JSON.parseObject(data, IntegralModel.class);
                if (result != null && result.getData() != null) {
                    getView().queryListSuccess(result.getData());
                } else {
                    getView().queryListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // The error is reported with an empty message.
                getView().showError("");
            }
        });
    }
}
