/*
 * Posts one page request for the current user's collection, follow or browse list and hands the
 * parsed items to a single registered listener. The body carries the access token, a timestamp,
 * the user id as fansId, the type, a fixed pageNum of 10 and the requested page. Browse uses its
 * own endpoint, and every other type uses the collection endpoint. Every outcome, including a
 * non-zero code and a transport error, ends in onSuccess, with null standing for no data.
 */
package com.evterio.usercenter.collection;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.model.CollectionModel;
import com.evterio.usercenter.model.CollectionResult;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;

public class CollectionApi {

    public static String TYPE_NEWS = "collection";
    public static String TYPE_PEOPLE = "fans";
    public static String TYPE_BROWSE = "browse";

    /**
     * Only one listener is held, so a later setListener replaces the earlier one, and with none
     * set the results are dropped.
     */
    private CollectionListener listener;

    public void setListener(CollectionListener listener) {
        this.listener = listener;
    }

    /**
     * currentPage is final so the asynchronous callback can report which page the answer belongs
     * to.
     */
    public void queryCollectionList(final int currentPage, final String type) {
        JSONObject json = new JSONObject();
        json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        json.put("timeStamp", System.currentTimeMillis());
        json.put("fansId", IService.getService(IUserData.class).getUserId());
        json.put("beFollowedType", type);
        json.put("pageNum", 10);
        json.put("currentPage", currentPage);

        String url;
        if (TYPE_BROWSE.equals(type)) {
            url = Api.getbrowswlist();
        } else {
            url = Api.queryCollectionList();
        }
        Log.d("http", "url--- " + url);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, json.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryCollectionList: " + response);
                CollectionResult result = JSON.parseObject(response, CollectionResult.class);
                // Only code 0 counts as success; a null parse result or any other code is reported
                // the same way as an empty page.
                if (result != null && result.getCode() == 0) {
                    if (listener != null) {
                        listener.onSuccess(currentPage, result.getData());
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(currentPage, null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (listener != null) {
                    listener.onSuccess(currentPage, null);
                }
            }
        });
    }

    public interface CollectionListener {
        void onSuccess(int currentPage, ArrayList<CollectionModel> list);
    }
}
