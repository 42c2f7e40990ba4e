/*
 * Defines the two sides of the activity list flow: the model fetches a page of records as a JSON
 * string, and the view receives the parsed list.
 */
package com.evterio.newtimes_center.page.personal.myaction;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.ActionInfo;

import java.util.List;
import java.util.Map;

public interface MyActionContract {

    interface MyActionModel{
        void queryActivitysList(Map<String,String> map, DefaultHttpCallback<String> callback);
    }

    interface MyActionView extends BaseView {
        void queryListSuccess(List<ActionInfo> list);
    }
}
