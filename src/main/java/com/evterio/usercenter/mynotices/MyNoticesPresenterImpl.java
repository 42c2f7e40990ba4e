/*
 * Sends the fragment's JSON strings to the invitation-list and bind endpoints through
 * DefaultHttpManager and turns each reply into exactly one view callback. Every outcome of a list
 * query reaches queryManagerCirclesSuccess: the results when code is 0 and data is present,
 * otherwise null, so the fragment treats errors and empty pages alike. Bind replies with code 0 go
 * to setManagerSuccess; any other code, a null body or a transport error goes to setManagerFailed,
 * so the fragment's progress dialog is always dismissed.
 */
package com.evterio.usercenter.mynotices;

import android.util.Log;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.CircleManagerModel;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.network.Api;

public class MyNoticesPresenterImpl extends BasePresenter<BaseModel, MyNoticesConstant.MyNoticesView>  implements MyNoticesConstant.IMyNoticesPresenter{

    @Override
    public void getCirclesByFansId(String data) {
        String url = Api.getCirclesByFansId();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + data);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, data, new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult response) {
                if (response != null) {
                    if (response.getCode() == 0 && response.getData() != null) {
                        CircleManagerModel model = response.getData();
                        // getResults may be null or empty, and the view handles both as no data.
                        getView().queryManagerCirclesSuccess(model.getResults());
                    } else {
                        getView().queryManagerCirclesSuccess(null);
                    }
                } else {
                    getView().queryManagerCirclesSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Network failures are reported as a null list rather than through a separate
                // error callback.
                getView().queryManagerCirclesSuccess(null);
            }
        });
    }

    @Override
    public void bindMember2Circle(String data) {
        String url = Api.bindMember2Circle();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + data);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, data, new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel response) {
                if (response != null) {
                    if (response.getCode() == 0) {
                        getView().setManagerSuccess();
                    } else {
                        getView().setManagerFailed();
                    }
                } else {
                    getView().setManagerFailed();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Transport errors end the same way as a rejected bind, leaving the row in place.
                getView().setManagerFailed();
            }
        });
    }

}
