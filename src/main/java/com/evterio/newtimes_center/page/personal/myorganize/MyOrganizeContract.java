/*
 * Declares the organization list flow: the model posts the request with a callback, and the view
 * receives the parsed OrganizeInfo list or null.
 */
package com.evterio.newtimes_center.page.personal.myorganize;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.OrganizeInfo;

import java.util.List;

public interface MyOrganizeContract {

    interface MyOrganizeModel {
        void queryMyOrganizeList(String params, DefaultHttpCallback<String> baseHttpCallBack);
    }

    interface MyOrganizeView extends BaseView {
        /**
         * Called for both success and failure. A null or empty list means there is no data for
         * that page.
         */
        void queryMyOrganizeListSuccess(List<OrganizeInfo> organizes);
    }
}
