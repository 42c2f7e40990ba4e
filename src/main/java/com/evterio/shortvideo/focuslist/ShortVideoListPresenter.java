/*
 * Runs the two list requests and hands each result back to the view as a list or null. The
 * followed feed posts the fragment's JSON string to Api.getContentByUserId. The square feed sends
 * the parameter map as a GET to Api.getContentOfficial4Page. Both parse the response with fastjson
 * into MediaNumPublishListResult and pass data.results only when the code is 0 and data is
 * non-null. Any other response, or a network error, passes null, which the fragment handles like
 * an empty page.
 */
package com.evterio.shortvideo.focuslist;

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

public class ShortVideoListPresenter extends BasePresenter<BaseModel, ShortVideoListConst.ShortVideoView> implements ShortVideoListConst.IShortVideoPresenter {
    /**
     * @describe  关注短视频列表
     */

    @Override
    public void queryShortVideoFocusList(String articleType) {
        // The articleType parameter holds the whole JSON request body built by the fragment, not
        // just the article type.
        String url = Api.getContentByUserId();
        Log.d("http", "url:" + url);
        Log.d("http", "params:" + articleType);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, articleType, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseObj) {
                Log.d("TAG","----"+responseObj);
                MediaNumPublishListResult mediaNumPublishListResult = JSON.parseObject(responseObj, MediaNumPublishListResult.class);
                // A non-zero code, a missing data object or an unparsable response all fall
                // through to null.
                if (mediaNumPublishListResult != null && mediaNumPublishListResult.getCode() == 0 && mediaNumPublishListResult.getData() != null) {
                    getView().queryShortVideoListSuccess(mediaNumPublishListResult.getData().getResults());
                } else {
                    getView().queryShortVideoListSuccess(null);
                }

            }

            @Override
            public void onResponseError(Throwable exception) {
                exception.printStackTrace();
                // The view is still notified after an error so that the fragment's loading and
                // refresh state end.
                getView().queryShortVideoListSuccess(null);
            }
        });
    }

    @Override
    public void queryShortVideoSquareList(Map<String, String> params) {
        String url = Api.getContentOfficial4Page();
        Log.d("http", "url:" + url);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseObj) {
                Log.d("TAG","----"+responseObj);
                MediaNumPublishListResult mediaNumPublishListResult = JSON.parseObject(responseObj, MediaNumPublishListResult.class);
                if (mediaNumPublishListResult != null && mediaNumPublishListResult.getCode() == 0 && mediaNumPublishListResult.getData() != null) {
                    // Uses the same success test as the followed feed, so both feeds reach the
                    // view in the same way.
                    getView().queryShortVideoListSuccess(mediaNumPublishListResult.getData().getResults());
                } else {
                    getView().queryShortVideoListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                exception.printStackTrace();
                // Errors on the square feed also reach the view as null.
                getView().queryShortVideoListSuccess(null);
            }
        });
    }
}
