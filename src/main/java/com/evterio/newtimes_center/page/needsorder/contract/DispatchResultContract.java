/*
 * Declares the model and view pair for listing dispatched orders: the model posts a JSON query and
 * returns a raw string, and the view receives the parsed list or null.
 */
package com.evterio.newtimes_center.page.needsorder.contract;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.DispatchOrderInfo;

import java.util.List;

public interface DispatchResultContract {
    interface DispatchResultModel {
        void queryActivitysList(String postJsonData, DefaultHttpCallback<String> callback);
    }

    interface DispatchResultView extends BaseView {
        void queryOrderListSuccess(List<DispatchOrderInfo> orderList);
    }
}
