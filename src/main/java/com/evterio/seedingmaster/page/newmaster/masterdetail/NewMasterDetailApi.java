/*
 * Loads one page of posts for the user id given at construction and hands the result to a
 * registered listener. Both request methods ask for ten items of article type 0 on the given page,
 * parse the reply with fastjson into MediaNumPublishListResult, and call onSuccess with the
 * results list or onError, each with the same page number. The first sends request parameters
 * keyed by userIds; the V2 method sends a JSON body keyed by fansIds.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.MediaNumPublishListResult;
import com.evterio.seedingmaster.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMasterDetailApi {
    private String id; // userid

    /**
     * Optional; with none set, both success and error results are dropped.
     */
    private MasterNoteListener listener;

    public NewMasterDetailApi(String id) {
        this.id = id;
    }

    public void getContentOfficial4Page(final int pageNo) {
        String url = Api.getContentOfficial4Page();

        Map<String,String> params = new HashMap<>();
        params.put("userIds", id);
        params.put("currentPage", String.valueOf(pageNo));
        // Page size is fixed at ten items per request.
        params.put("pageNum", String.valueOf(10));
        params.put("articleType", "0");

        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/getContentOfficial4Page: " + data);
                MediaNumPublishListResult result = JSON.parseObject(data,MediaNumPublishListResult.class);
                // A reply that fails to parse, has a non-zero code, or lacks data or results
                // counts as an error; an empty results list still counts as success.
                if (result == null || result.getCode() != 0 || result.getData() == null || result.getData().getResults() == null) {
                    handleError(pageNo);
                }
                else {
                    handleSuccess(pageNo, result.getData().getResults());
                }

            }

            @Override
            public void onResponseError(Throwable ex) {
                Log.e("TAG", String.valueOf(ex.getMessage()));
                ex.printStackTrace();
                // Transport failures reach the listener through the same onError as bad replies,
                // so the caller cannot tell the two apart.
                handleError(pageNo);
            }
        });
    }

    /**
     * 获取用户动态列表  --v2版本
     */
    public void getContentOfficial4PageV2(final int pageNo) {
        String url = Api.getContentOfficial4PageV2();
        JSONObject postData = new JSONObject();
        postData.put("fansIds", id);
        postData.put("currentPage", String.valueOf(pageNo));
        postData.put("pageNum", String.valueOf(10));
        // Unlike the first method, articleType is sent as a number here, while currentPage and
        // pageNum stay strings.
        postData.put("articleType", 0);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + postData.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_GET, url, postData.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/getContentOfficial4PageV2: " + data);
                MediaNumPublishListResult result = JSON.parseObject(data,MediaNumPublishListResult.class);
                if (result == null || result.getCode() != 0 || result.getData() == null || result.getData().getResults() == null) {
                    handleError(pageNo);
                }
                else {
                    handleSuccess(pageNo, result.getData().getResults());
                }

            }

            @Override
            public void onResponseError(Throwable ex) {
                Log.e("TAG", String.valueOf(ex.getMessage()));
                ex.printStackTrace();
                handleError(pageNo);
            }
        });
    }

    private void handleError(int pageNo) {
        if (listener != null) {
            listener.onError(pageNo);
        }
    }

    private void handleSuccess(int pageNo, List<DynamicInfo> data) {
        if (listener != null) {
            listener.onSuccess(pageNo, data);
        }
    }

    public void setListener(MasterNoteListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks carry the requested page number so the caller can tell which page a reply
     * belongs to.
     */
    public interface MasterNoteListener {
        public void onSuccess(int pageNo, List<DynamicInfo> data);
        public void onError(int pageNo);
    }
}
