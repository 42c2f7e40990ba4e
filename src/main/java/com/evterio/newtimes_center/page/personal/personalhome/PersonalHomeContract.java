/*
 * Defines what the personal-home presenter works with: the model issues HTTP calls whose replies
 * arrive as raw JSON strings, and the view receives parsed results.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.UserInfoModel;

import java.util.Map;

public interface PersonalHomeContract {

    interface PersonalHomeModel {
        void queryVolunteerByFansId(Map<String, String> params, DefaultHttpCallback<String> callback);

        void queryUserDetails(Map<String, String> params, DefaultHttpCallback<String> callback);

    }

    interface PersonalHomeView extends BaseView {
        /**
         * Receives a volunteer status, or -1 when the query failed or returned a non-zero code.
         */
        void getVolunteerSuccess(int volunteer);

        void queryUserDetailsSuccess(UserInfoModel userInfoModel);

    }

}
