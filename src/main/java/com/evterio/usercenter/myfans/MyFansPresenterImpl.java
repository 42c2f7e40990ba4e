/*
 * Posts the fan query to the follow endpoint and turns every outcome into one call on the view.
 * Both the URL and the parameters are logged under the "http" tag before sending. Because errors
 * and bad replies arrive as null, the view needs only one handler for both data and failure.
 */
package com.evterio.usercenter.myfans;

import android.util.Log;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.MyFansResult;
import com.evterio.usercenter.network.Api;

public class MyFansPresenterImpl extends BasePresenter<BaseModel, MyFansConstant.MyFansView> implements MyFansConstant.IMyFansViewPresenter {
    @Override
    public void queryFollowByFansId(String params) {
        String url = Api.queryFollowByFansId();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,
                url, params, new DefaultHttpCallback<MyFansResult>() {
                    @Override
                    public void onResponseError(Throwable error) {
                        // A transport error is reported as null, which the fragment treats as a
                        // failed page.
                        getView().queryFollowByFansIdSuccess(null);
                    }

                    @Override
                    public void handleResponse(MyFansResult response) {
                        if (response != null) {
                            // Data is passed on only when code is 0 and data is non-null; any
                            // other code, or a null data field, becomes null.
                            if (response.getCode() == 0 && response.getData() != null) {
                                getView().queryFollowByFansIdSuccess(response.getData());
                            } else {
                                getView().queryFollowByFansIdSuccess(null);
                            }
                        } else {
                            getView().queryFollowByFansIdSuccess(null);
                        }
                    }
                });
    }
}
