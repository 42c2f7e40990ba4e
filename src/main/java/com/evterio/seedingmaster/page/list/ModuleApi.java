/*
 * Requests one page of labels for a named module, ten per page with a sort on order set to -1, and
 * passes the result list to a single listener. Failures and non-zero codes reach the listener as a
 * null list, so the listener must handle null as well as empty.
 */
package com.evterio.seedingmaster.page.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.LabelListResult;
import com.evterio.seedingmaster.network.Api;

import java.util.List;

public class ModuleApi {

    private ModuleListener listener;

    public void queryAppModule4page(int pageNo, String moduleName){
        String url = Api.queryModuleLabel4Page();
        JSONObject params = new JSONObject();
        params.put("pageNum", 10);
        params.put("currentPage", pageNo);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("moduleName", moduleName);

        params.put("conditionParam", conditionParam);

        JSONObject sort = new JSONObject();
        sort.put("order", -1);
        params.put("sort", sort);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "queryAppModule4page: " + response);
                LabelListResult listResult = JSON.parseObject(response, LabelListResult.class);
                // Only code 0 yields results; a null parse or any other code is reported as null,
                // the same way as a transport error.
                if (listResult != null && listResult.getCode() == 0) {
                    handleSuccess(pageNo, listResult.getData().getResults());
                } else {
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                handleSuccess(pageNo, null);
            }
        });
    }

    /**
     * Without a registered listener, the page is dropped.
     */
    private void handleSuccess(int pageNo, List<LabelModel> moduleModels) {
        if (listener != null) {
            listener.onSuccess(pageNo, moduleModels);
        }
    }

    public void setListener(ModuleListener listener) {
        this.listener = listener;
    }

    public interface ModuleListener {
        void onSuccess(int pageNo, List<LabelModel> moduleModels);
    }
}
