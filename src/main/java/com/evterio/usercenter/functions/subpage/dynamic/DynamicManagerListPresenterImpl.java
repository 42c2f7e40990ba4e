/*
 * Sends the circle-content management requests (list a circle's posts, recall, release and pin to
 * top) through the shared DefaultHttpManager singleton and reports each outcome to the attached
 * view through exactly one callback. Every method follows the same path: take the URL from Api,
 * log it, send the request, then map the reply in the anonymous DefaultHttpCallback. A null reply,
 * a non-zero code and a transport error are all reported the same way, as a failure. No state is
 * kept between calls, so the methods can be called in any order.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.util.Log;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.InfluenceNumResult;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.DynamicModel;
import com.evterio.usercenter.bean.DynamicResult;
import com.evterio.usercenter.bean.Reuslt;
import com.evterio.usercenter.network.Api;

import java.util.Map;

public class DynamicManagerListPresenterImpl extends BasePresenter<BaseModel, DynamicManagerListConstant.DynamicManagerListView> implements DynamicManagerListConstant.IDynamicManagerListPresenter {

    @Override
    public void getDynamicsByCircleId(String params) {
        // The URL is fetched on every call rather than cached, so whatever Api returns at that
        // moment is used.
        final String url = Api.getDynamicsByCircleId();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        // The params string is passed through as given, so the caller must build the whole request
        // body. The leading 2 is passed unchanged to the manager.
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<DynamicResult>() {
            @Override
            public void handleResponse(DynamicResult data) {
                Log.d("yzp", "---- data:" + data);
                if (data != null) {
                    // Both checks are needed before the cast below, because a null payload would
                    // throw inside getResults instead of being reported as a failure.
                    if (data.getCode() == 0 && data.getData() != null) {
                        // The payload is cast to DynamicModel, and only its results list reaches
                        // the view. Paging or other fields in the model are dropped.
                        getView().queryDynamicSuccess(data.getData().getResults());
                    } else {
                        // Failure is sent through the success callback as a null list, so the view
                        // has to treat null as "no data or error" rather than an empty page.
                        getView().queryDynamicSuccess(null);
                    }
                } else {
                    getView().queryDynamicSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().queryDynamicSuccess(null);
            }
        });

    }

    @Override
    public void disRecallContent(String params, final DynamicInfo item) {
        final String url = Api.disRecallContent();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<InfluenceNumResult>() {
            @Override
            public void handleResponse(InfluenceNumResult data) {
                Log.d("yzp", "---- data:" + data);
                if (data != null) {
                    // Only the code is checked. Any payload in the InfluenceNumResult is ignored,
                    // so the view gets a plain true or false.
                    if (data.getCode() == 0) {
                        getView().disRecallContentSuccess(true, item);
                    } else {
                        getView().disRecallContentSuccess(false, item);
                    }
                } else {
                    getView().disRecallContentSuccess(false, item);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().disRecallContentSuccess(false, item);
            }
        });
    }

    @Override
    public void releaseContent(String params, final DynamicInfo item) {
        final String url = Api.releaseContent();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<Reuslt>() {
            @Override
            public void handleResponse(Reuslt data) {
                Log.d("yzp", "---- data:" + data);
                if (data != null) {
                    if (data.getCode() == 0) {
                        getView().releaseContentSuccess(true, item);
                    } else {
                        getView().releaseContentSuccess(false, item);
                    }
                } else {
                    getView().releaseContentSuccess(false, item);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().releaseContentSuccess(false, item);
            }
        });
    }

    /**
     * 置顶
     */
    @Override
    public void changeTop(Map<String, String> params, int layerPosition, final DynamicInfo item) {
        final String url = Api.changeTop();
        Log.d("http", "url: " + url);
        // Unlike the other three calls, this one uses callForJsonData with a key/value map and a
        // leading 1. The parameters therefore travel as a map rather than as a prepared JSON
        // string.
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<Reuslt>() {
            @Override
            public void handleResponse(Reuslt data) {
                Log.d("yzp", "---- data:" + data);
                if (data != null) {
                    if (data.getCode() == 0) {
                        // layerPosition is captured from the method argument and returned
                        // unchanged on every path. The view can then update that row whether
                        // pinning succeeded or failed.
                        getView().changeTopContentSuccess(true,layerPosition, item);
                    } else {
                        getView().changeTopContentSuccess(false,layerPosition, item);
                    }
                } else {
                    getView().changeTopContentSuccess(false,layerPosition, item);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().changeTopContentSuccess(false,layerPosition, item);
            }
        });
    }
}
