/*
 * Fetches the pending dynamic count and the pending comment count for a circle and passes them to
 * the view. Each method sends the given parameters to its own API endpoint through
 * DefaultHttpManager and parses the string reply as JSON. Only when code is 0 and data holds num
 * does it call the matching view callback. Network errors are only printed, so the view keeps its
 * previous count.
 */
package com.evterio.usercenter.functions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.network.Api;

import java.util.Map;

public class FunctionsManagerPresenterImpl extends BasePresenter<BaseModel, FunctionsManagerConstant.FunctionsManagerView> implements FunctionsManagerConstant.IFunctionsManagerViewPresenter {

    public FunctionsManagerPresenterImpl() {
    }

    @Override
    public void dynamicManagement(Map<String, String> parms) {
        String url = Api.dynamicManagement();
        // The leading 1 is passed unchanged to callForStringData, and both requests use the same
        // value.
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, parms, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void handleResponse(String result) {
                // A reply of {"code":0,"data":{"num":4}} ends in queryUntreatedDynamicCount(4);
                // any other code, or a data object without num, leaves the view untouched.
                JSONObject results = JSON.parseObject(result);
                if (results != null) {
                    int code = results.getInteger("code");
                    if (code == 0) {
                        JSONObject data = results.getJSONObject("data");
                        if (null != data && data.containsKey("num")) {
                            int num = data.getInteger("num");  //待处理动态数
                            getView().queryUntreatedDynamicCount(num);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void commentManagement(Map<String, String> parms) {
        String url = Api.commentManagement();
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, parms, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void handleResponse(String result) {
                // Handles the reply the same way as dynamicManagement, but the count goes to
                // queryUntreatedCommentsCount.
                JSONObject results = JSON.parseObject(result);
                if (results != null) {
                    int code = results.getInteger("code");
                    if (code == 0) {
                        JSONObject data = results.getJSONObject("data");
                        if (null != data && data.containsKey("num")) {
                            int num = data.getInteger("num");  //待处理评论数
                            getView().queryUntreatedCommentsCount(num);
                        }
                    }
                }
            }
        });
    }
}
