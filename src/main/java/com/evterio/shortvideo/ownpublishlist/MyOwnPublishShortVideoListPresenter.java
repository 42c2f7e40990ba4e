/*
 * Fetches a user's published content and reports it to the view through one callback. The two
 * queries differ only in endpoint and transport: queryShortVideoFocusList POSTs a JSON string, and
 * queryShortVideoSquareList sends a GET with a parameter map. Both parse the body with fastjson
 * into MediaNumPublishListResult, then pass the results list, or null on any failure, to
 * queryShortVideoListSuccess.
 */
package com.evterio.shortvideo.ownpublishlist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.shortvideo.model.MediaNumPublishListResult;
import com.evterio.shortvideo.network.Api;

import java.util.Map;

public class MyOwnPublishShortVideoListPresenter extends BasePresenter<BaseModel, MyOwnPublishShortVideoListConst.MyOwnPublishShortVideoListView> implements MyOwnPublishShortVideoListConst.IMyOwnPublishShortVideoListPresenter {

    @Override
    public void queryShortVideoFocusList(String param) {
        String url = Api.getContentByUserId();
        Log.d("http", "url:" + url);
        Log.d("http", "params:" + param);
        // The param string is sent as the JSON body exactly as given; it is neither built nor
        // checked here.
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "----" + response);
                MediaNumPublishListResult result = JSON.parseObject(response, MediaNumPublishListResult.class);
                // Success requires a parsed result, code 0 and a data object. The results list
                // itself may still be null or empty, and the view treats both as no data.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().queryShortVideoListSuccess(result.getData().getResults());
                } else {
                    getView().queryShortVideoListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                // Network errors collapse into the same null as a bad response, so the view cannot
                // tell them apart.
                exception.printStackTrace();
                getView().queryShortVideoListSuccess(null);
            }
        });
    }

    @Override
    public void queryShortVideoSquareList(Map<String, String> param) {
        String url = Api.getContentOfficial4Page();
        Log.d("http", "url:" + url);
        // The map becomes the GET parameters; the fragment fills it with currentPage, pageNum,
        // articleType and userIds.
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, param, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "----" + response);
                MediaNumPublishListResult result = JSON.parseObject(response, MediaNumPublishListResult.class);
                // Same success test as in the POST query.
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    getView().queryShortVideoListSuccess(result.getData().getResults());
                } else {
                    getView().queryShortVideoListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                exception.printStackTrace();
                // As with the POST query, an error reaches the view as null.
                getView().queryShortVideoListSuccess(null);
            }
        });
    }
}
