/*
 * Requests one page of modules of a single type from the app-module endpoint and passes the parsed
 * ModuleModel list to one listener. The body asks for 10 items per page and filters on the type
 * that ModuleTypeManger maps from the word "党建". It sorts by ctime descending. A response with
 * code 0 yields the result list; any other code, a null parse or a network error yields null for
 * the same page number.
 */
package com.evterio.discovery.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.discovery.model.ModuleListResult;

import java.util.List;

public class ModuleApi {


    /**
     * 查询appModule
     */
    public void queryAppModule4page(final int pageNo){
        String url = Api.queryAppModule4page();
        JSONObject object = new JSONObject();
        object.put("pageNum", 10);
        object.put("currentPage", pageNo);
        JSONObject conditionParam = new JSONObject();
        // The type value is looked up again on every call rather than stored, so each request uses
        // the mapping current at that moment.
        conditionParam.put("type", ModuleTypeManger.getWordType("党建"));
        object.put("conditionParam", conditionParam);
        JSONObject sortJson = new JSONObject();
        sortJson.put("ctime", -1);
        object.put("sort", sortJson);

        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, object.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "queryAppModule4page: " + response);
                ModuleListResult listResult = JSON.parseObject(response, ModuleListResult.class);
                if (listResult != null && listResult.getCode() == 0) {

                    List<ModuleModel> list = listResult.getData().getResults();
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

    private void handleSuccess(int pageNo, List<ModuleModel> list){
        // With no listener set the page result is dropped, so set it before calling
        // queryAppModule4page.
        if(listener != null){
            listener.onSuccess(pageNo, list);
        }
    }

    private ModuleListener listener;

    public void setListener(ModuleListener listener){
        this.listener = listener;
    }

    public interface ModuleListener{
        void onSuccess(int pageNo, List<ModuleModel> moduleModels);
    }



}
