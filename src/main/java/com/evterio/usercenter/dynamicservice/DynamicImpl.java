/*
 * Moves a piece of content to the trash on the server by posting the caller's JSON string to the
 * trash endpoint, then reports the outcome as a boolean through the callback. Success needs a
 * non-null InfluenceNumResult with code 0. A null result, a nonzero code or a request error all
 * map to onTrash(false). Null callbacks are tolerated.
 */
package com.evterio.usercenter.dynamicservice;

import android.util.Log;

import com.evterio.base.business.model.InfluenceNumResult;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.usercenter.network.Api;

public class DynamicImpl implements IDynamic {
    @Override
    public void trashContent(String params, final DynamicCallback callback) {
        String url = Api.trashContent();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(
                HttpConsts.HTTP_POST, url, params,
                new DefaultHttpCallback<InfluenceNumResult>() {
                    @Override
                    public void handleResponse(InfluenceNumResult response) {
                        // String concatenation happens before the null check, so a null response
                        // is logged as "null" instead of throwing.
                        Log.d("yzp", "---- data:" + response);
                        if (response != null) {
                            if (response.getCode() == 0) {
                                if (callback != null) {
                                    callback.onTrash(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onTrash(false);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onTrash(false);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // Unlike handleResponse, nothing beyond the stack trace is logged here;
                        // the callback still receives false.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onTrash(false);
                        }
                    }
                });
    }
}
