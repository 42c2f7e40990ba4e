/*
 * Pairs the home screen's view callbacks with the model's two network calls. The presenter calls
 * the model and forwards results to the view, so each model query has a matching success method on
 * the view.
 */
package com.evterio.newtimes_center.page.home;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.news.model.configmodel.ConfigModel;

import java.util.Map;

public class NewTimesHomeContract {

    interface NewTimesHomeView extends BaseView {
        void queryNewTimesConfigSuccess(ConfigModel configModel);

        void queryToSourceNameSuccess(String data);
    }

    interface NewTimesHomeModel {
        void queryNewTimesConfig(Map<String, String> params, DefaultHttpCallback<String> callback);

        void queryToSourceName(String data, DefaultHttpCallback<String> callback);
    }
}
