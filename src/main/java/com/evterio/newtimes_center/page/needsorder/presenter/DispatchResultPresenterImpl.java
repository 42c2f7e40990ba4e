/*
 * Posts a JSON order query through DispatchResultModelImpl and uses fastjson to parse the reply
 * into a DispatchOrderListResult. It then hands the nested results list to the view.
 */
package com.evterio.newtimes_center.page.needsorder.presenter;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.DispatchOrderListResult;
import com.evterio.newtimes_center.page.needsorder.contract.DispatchResultContract;
import com.evterio.newtimes_center.page.needsorder.model.DispatchResultModelImpl;

public class DispatchResultPresenterImpl extends BasePresenter<DispatchResultModelImpl, DispatchResultContract.DispatchResultView> {

    public void queryActivitysList(final String postJsonData) {
        getModel().queryActivitysList(postJsonData, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                DispatchOrderListResult result = JSONObject.parseObject(response, DispatchOrderListResult.class);
                // When the parsed result, its data or its results are null, the view receives null
                // instead of a list, so queryOrderListSuccess must accept null.
                if (result != null && result.getData() != null && result.getData().getResults() != null) {
                    getView().queryOrderListSuccess(result.getData().getResults());
                } else {
                    getView().queryOrderListSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Transport failures reach the view as showError with an empty message.
                getView().showError("");
            }
        });
    }
}
