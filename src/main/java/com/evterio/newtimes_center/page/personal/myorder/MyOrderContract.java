/*
 * Declares the two sides of the order list flow: the model posts a request and reports through a
 * callback, and the view receives the parsed orders.
 */
package com.evterio.newtimes_center.page.personal.myorder;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.DispatchOrderInfo;

import java.util.List;

public interface MyOrderContract {

    interface MyOrderModel {
        /**
         * The first argument carries the whole JSON request body built by the fragment, not just
         * an id.
         */
        void queryOrderList(String userId, DefaultHttpCallback<String> baseHttpCallBack);
    }

    interface MyOrderView extends BaseView {
        void queryOrderListSuccess(List<DispatchOrderInfo> orderInfoList);
    }
}
