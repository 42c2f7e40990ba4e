/*
 * Pairs the view and presenter contracts for the function-management screen: the presenter fetches
 * two pending counts for a circle, and each count comes back through its own view callback.
 */
package com.evterio.usercenter.functions;

import com.evterio.base.mvp.baseui.BaseView;

import java.util.Map;

public class FunctionsManagerConstant {

    interface FunctionsManagerView extends BaseView {
        void queryUntreatedDynamicCount(int count);
        void queryUntreatedCommentsCount(int count);
    }

    interface IFunctionsManagerViewPresenter {
        void dynamicManagement(Map<String, String> parms);
        void commentManagement(Map<String, String> parms);
    }
}
