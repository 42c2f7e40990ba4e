/*
 * Pairs the online-order model, which submits JSON orders and fetches categories with a query map,
 * each returning a raw string, with the view that receives submit success and categories tagged by
 * isAgain.
 */
package com.evterio.newtimes_center.page.needsorder.contract;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.ServiceSkillInfo;

import java.util.List;
import java.util.Map;

public interface OnlineOrderContract {
    interface OnlineOrderModel {
        void querySubmitOrder(String postJsonData, DefaultHttpCallback<String> callback);
        void getSortList(Map<String, String> map, DefaultHttpCallback<String> callback);
    }

    interface OnlineOrderView extends BaseView {
        void querySubmitOrderSuccess();
        void getSortListSuccess(boolean isAgain, List<ServiceSkillInfo> serviceSkillList);
    }
}
