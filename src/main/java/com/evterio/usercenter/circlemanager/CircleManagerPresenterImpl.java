/*
 * Posts the JSON query for managed circles and reduces every outcome to one view call. On code 0
 * with data present, the view gets the results list; otherwise it gets null. Network errors also
 * send null, so the fragment's empty-list branch handles every failure.
 */
package com.evterio.usercenter.circlemanager;

import android.util.Log;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.CircleManagerModel;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.network.Api;

public class CircleManagerPresenterImpl extends BasePresenter<BaseModel, CircleManagerConstant.CircleManagerView>implements CircleManagerConstant.ICircleManagerPresenter {
    @Override
    public void getCirclesByFansId(String param) {
        String url = Api.getCirclesByFansId();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + param);
        // The callback's type parameter means the response is delivered as a CircleManagerResult,
        // not as a raw string.
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, param, new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult result) {
                if (result != null) {
                    if (result.getCode() == 0 && result.getData() != null) {
                        // getData is cast to CircleManagerModel; a null results list in that model
                        // reaches the fragment and is handled like an empty page.
                        getView().queryManagerCirclesSuccess(result.getData().getResults());
                    } else {
                        getView().queryManagerCirclesSuccess(null);
                    }
                } else {
                    getView().queryManagerCirclesSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // No message is shown on error; the fragment's empty or finished state is the only
                // feedback.
                getView().queryManagerCirclesSuccess(null);
            }
        });
    }
}
