/*
 * Fetches one page of activities through the model and passes the parsed list to the view.
 * Transport failures go to the view's error path instead.
 */
package com.evterio.newtimes_center.page.recruit.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.ActionListResult;
import com.evterio.newtimes_center.page.recruit.mvp.contract.RecruitPersonsContract;
import com.evterio.newtimes_center.page.recruit.mvp.model.RecruitPersonsModelImpl;

import java.util.Map;

public class RecruitPersonsPresenterImpl extends BasePresenter<RecruitPersonsModelImpl, RecruitPersonsContract.RecruitPersonsView> {

    /**
     * 查询活动列表
     */
    public void queryActivitysList(Map<String, String> params) {
        getModel().queryActivitysList(params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // fastjson maps the raw response string onto ActionListResult. The rows sit two
                // levels down, under data and then results.
                ActionListResult dataResult = JSON.parseObject(response, ActionListResult.class);
                if (null != dataResult && null != dataResult.getData()
                        && null != dataResult.getData().getResults()) {
                    getView().queryListSuccess(dataResult.getData().getResults());
                } else {
                    // If the result, its data or its results is missing, the view gets a null list
                    // and handles it the same way as an empty page.
                    getView().queryListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // The message is left empty because the view picks its own feedback from its
                // current page number.
                getView().showError("");
            }
        });
    }
}
