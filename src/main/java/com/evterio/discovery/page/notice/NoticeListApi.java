/*
 * Requests one page of a label's posts and hands the parsed list to a single NoticeListener.
 * queryPost4page builds the JSON body and posts it through DefaultHttpManager. A response that
 * parses with code 0 stores the returned list and calls onSuccess with the page number. A failed
 * parse, a nonzero code or a transport error calls onError with that page. Results are dropped
 * while no listener is set, so setListener must come before the first request.
 */
package com.evterio.discovery.page.notice;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.discovery.model.LabelNoteListResult;
import com.evterio.discovery.network.Api;

import java.util.ArrayList;

public class NoticeListApi {

    private String id;
    private NoticeListener listener;
    private ArrayList<PostModel> showModelList;

    public NoticeListApi(String id) {
        this.id = id;
        this.showModelList = new ArrayList<>();
    }

    public void queryPost4page(int page) {
        String url = Api.queryPost4page();
        JSONObject param = new JSONObject();
        param.put("currentPage", page);
        // Asks for ten posts per page.
        param.put("pageNum", 10);
        param.put("labelId", id);
        JSONObject sort = new JSONObject();
        sort.put("isTop", -1);
        sort.put("utime_Long", -1);
        // The sort and condition objects are nested inside the body rather than sent as top-level
        // fields.
        param.put("sort", sort);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("isCache", "yes");
        conditionParam.put("status", 1);
        param.put("conditionParam", conditionParam);
        Log.d("http",  "params: " + param.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, param.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "api/xy/app/v1/queryPostByModuleId: " + response);
                // A null parse result and a nonzero code both take the error path below.
                LabelNoteListResult model = JSON.parseObject(response, LabelNoteListResult.class);
                if (model != null && model.getCode() == 0) {
                    if (showModelList != null) {
                        showModelList.clear();
                    }
                    // The field now points at the parsed list, and that same object is what the
                    // listener receives.
                    showModelList = model.getData();
                    handleSuccess(page);
                } else {
                    handleError(page);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                // The page number reaches the error callback too, so the listener knows which
                // request failed.
                handleError(page);
            }
        });
    }

    private void handleError(int page) {
        // Without a listener the result is dropped with no other effect.
        if (listener != null) {
            listener.onError(page);
        }
    }

    private void handleSuccess(int page) {
        if (listener != null) {
            listener.onSuccess(page, showModelList);
        }
    }

    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }

    public interface NoticeListener {
        void onSuccess(int page, ArrayList<PostModel> showModelList);

        void onError(int page);
    }
}
