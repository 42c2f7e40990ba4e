/*
 * Defines the MVP contract for the application screen. The model issues three HTTP calls and hands
 * each raw string response to a DefaultHttpCallback. The presenter parses those responses and
 * calls back into the view.
 */
package com.evterio.newtimes_center.page.personal.applyvolunteer;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.ServiceSkillInfo;

import java.util.List;
import java.util.Map;

public interface ApplyVolunteerContract {

    interface ApplyVolunteerModel {
        void applyVolunteer(String body, DefaultHttpCallback<String> callback);
        void getSortList(Map<String, String> bodyMap, DefaultHttpCallback<String> callback);
        void queryVolunteerByFansId(Map<String, String> bodyMap, DefaultHttpCallback<String> callback);

    }

    interface ApplyVolunteerView extends BaseView {
        void queryDataListSuccess();
        /**
         * isSelect tells the view whether to open a picker as soon as the list arrives. type is
         * "service" or anything else for skills.
         */
        void getSortListSuccess(boolean isSelect,String type, List<ServiceSkillInfo> skillInfoList);
        /**
         * The presenter passes -1 when there is no usable record, or when the lookup fails.
         */
        void getVolunteerSuccess(int status);
    }
}
