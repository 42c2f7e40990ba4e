/*
 * Loads one page of live TV or radio entries over HTTP GET and passes a non-empty result list to a
 * registered listener. tvPlusQueryPage picks the endpoint from the type, sends fixed paging
 * parameters, and parses the string response with fastjson into TvLiveResult. Success, bad codes
 * and network errors all go through handleSuccess, which calls the listener only when the list has
 * items. An empty result or a failure therefore produces no callback at all. setListener has to be
 * called before the response arrives, or the result is dropped.
 */
package com.evterio.news.page.tv.tab;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TvLiveResult;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvNewListApi  {

    private MastNoteListener listener;

    /**
     * Type 0 uses Api.tvPlusQueryPage and any other value uses Api.queryPage; the request always
     * asks for page 1 with 100 entries, so at most that many entries are loaded.
     */
    public void tvPlusQueryPage(int type) {
        String url = "";
        if (type == 0) {
            url = Api.tvPlusQueryPage();
        } else {
            url = Api.queryPage();
        }
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "1");
        params.put("pageNum", "100");
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "queryAppModule4page: " + result);
                TvLiveResult liveResult = JSON.parseObject(result, TvLiveResult.class);
                // Only code 0 with non-null data counts as success; every other case passes null,
                // which handleSuccess ignores.
                if (liveResult != null && liveResult.getCode() == 0 && liveResult.getData() != null) {
                    handleSuccess(liveResult.getData().getResults());
                } else {
                    handleSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                handleSuccess(null);
            }
        });
    }

    private void handleSuccess(List<LiveInfoModel> list) {
        if (listener != null && list != null && list != null && list.size() > 0) {
            listener.onSuccess(list);
        }
    }


    public void setListener(MastNoteListener listener) {
        this.listener = listener;
    }


    public interface MastNoteListener {

        void onSuccess(List<LiveInfoModel> list);
    }
}
