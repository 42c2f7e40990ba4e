/*
 * Posts paged label queries to the module-label endpoint and hands each page of LabelModel results
 * to one registered listener. Both query methods build a JSON body with page size, current page, a
 * conditionParam filter and a descending sort, then send it through DefaultHttpManager. Every
 * outcome goes through handleSuccess: the parsed list when the response code is 0, otherwise null.
 * Call setListener before results arrive, because results are dropped while no listener is set.
 */
package com.evterio.discovery.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.discovery.model.LabelListResult;

import java.util.List;

public class LabelApi {


    /**
     * 查询appLabelModel
     */
    public void queryAppModule4page(String moduleId, final int pageNo){
        String url = Api.queryModuleLabel4Page();
        JSONObject object = new JSONObject();
        // Page size is 100 here, so one request covers up to 100 labels, against 10 in the by-id
        // query below.
        object.put("pageNum", 100);
        object.put("currentPage", pageNo);
        JSONObject conditionParam = new JSONObject();
        // The module id is sent under the moduleName key, not under moduleId as in the method
        // below.
        conditionParam.put("moduleName", moduleId);
        object.put("conditionParam", conditionParam);
        JSONObject sortJson = new JSONObject();
        sortJson.put("order", -1);
        object.put("sort", sortJson);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, object.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "queryAppModule4page: " + response);
                LabelListResult listResult = JSON.parseObject(response, LabelListResult.class);
                // A null parse result or any non-zero code is treated like an empty page, so the
                // listener gets null for this pageNo and cannot tell a server error from no data.
                if (listResult != null && listResult.getCode() == 0) {

                    List<LabelModel> list = listResult.getData().getResults();
                    handleSuccess(pageNo, list);
                } else {
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // String.valueOf turns a null message into the text "null", so the log call always
                // receives a string.
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                handleSuccess(pageNo, null);
            }
        });
    }

    /**
     * 查询appLabelModel by id
     */
    public void queryAppModule4pageById(String keyWord, String labelType, String moduleId, final int pageNo){
        String url = Api.queryModuleLabel4Page();
        JSONObject object = new JSONObject();
        object.put("pageNum", 10);
        object.put("currentPage", pageNo);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("moduleId", moduleId);
        // The two filters exclude each other. With an empty or null keyword the request filters by
        // labelType inside conditionParam. With a keyword it adds a top-level keyWord/keyValue
        // pair naming the labelName field and the text, and labelType is not sent.
        if(TextUtils.isEmpty(keyWord)){
            conditionParam.put("labelType", labelType);
        }else{
            object.put("keyWord", "labelName");
            object.put("keyValue", keyWord);
        }
        object.put("conditionParam", conditionParam);
        JSONObject sortJson = new JSONObject();
        sortJson.put("order", -1);
        object.put("sort", sortJson);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, object.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "queryAppModule4page: " + response);
                LabelListResult listResult = JSON.parseObject(response, LabelListResult.class);
                if (listResult != null && listResult.getCode() == 0) {

                    List<LabelModel> list = listResult.getData().getResults();
                    handleSuccess(pageNo, list);
                } else {
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                handleSuccess(pageNo, null);
            }
        });
    }

    private void handleSuccess(int pageNo, List<LabelModel> list){
        if(listener != null){
            listener.onSuccess(pageNo, list);
        }
    }

    /**
     * Holds one listener only; setListener replaces any earlier one, and handleSuccess skips the
     * call while it is null.
     */
    private ModuleListener listener;

    public void setListener(ModuleListener listener){
        this.listener = listener;
    }

    public interface ModuleListener{
        void onSuccess(int pageNo, List<LabelModel> moduleModels);
    }



}
