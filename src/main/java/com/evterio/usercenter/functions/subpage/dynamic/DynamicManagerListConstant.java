/*
 * Pairs the view and presenter contracts for the dynamic list. The fragment calls the presenter's
 * request methods with JSON strings or a parameter map, and the presenter reports each outcome
 * back through the matching view callback.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;
import java.util.Map;

public class DynamicManagerListConstant {
    interface DynamicManagerListView extends BaseView {
        void queryDynamicSuccess(List<DynamicInfo> dynamicList);

        void releaseContentSuccess(boolean success, DynamicInfo item);

        /**
         * isTop echoes the requested value, so the view knows which pin state to apply and which
         * message to show.
         */
        void changeTopContentSuccess(boolean success, int isTop, DynamicInfo item);

        void disRecallContentSuccess(boolean success, DynamicInfo item);
    }

    interface IDynamicManagerListPresenter {
        void getDynamicsByCircleId(String jsonParma);

        void changeTop(Map<String, String> param, int isTop, DynamicInfo item);

        void releaseContent(String jsonParma, DynamicInfo item);

        void disRecallContent(String jsonParma, DynamicInfo item);
    }
}
