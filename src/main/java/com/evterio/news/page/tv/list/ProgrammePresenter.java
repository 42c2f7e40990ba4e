/*
 * Fetches the schedule for the rid and date in the given map with a GET request and turns the JSON
 * body into a list for the view. Every outcome ends in queryTvRadioProgramsSuccess: the list on
 * success, and null for a bad code, missing data or a network error.
 */
package com.evterio.news.page.tv.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.news.network.Api;

import java.util.Map;

public class ProgrammePresenter extends BasePresenter<BaseModel, ProgrammeContract.ProgrammeView> implements ProgrammeContract.IProgrammePresenter {

    @Override
    public void queryTvRadioPrograms(Map<String, String> map) {
        String url = Api.queryTvRadioPrograms();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + map);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--- data:" + data);
                ProgrammeResult result = JSON.parseObject(data, ProgrammeResult.class);
                // Success needs a parsed body, code 0 and a non-null data list. The list may still
                // be empty, which the fragment treats the same as null.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().queryTvRadioProgramsSuccess(result.getData());
                } else {
                    getView().queryTvRadioProgramsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Failures are reported as null, so the view keeps its current rows or shows the
                // empty state.
                getView().queryTvRadioProgramsSuccess(null);
            }
        });
    }
}
