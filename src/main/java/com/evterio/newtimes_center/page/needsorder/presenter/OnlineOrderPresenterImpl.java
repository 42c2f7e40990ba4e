/*
 * Turns the two OnlineOrderModelImpl calls into view callbacks. Submission replies are read with
 * org.json for a "code" and a "message"; category replies are parsed by fastjson into
 * ServiceSkillModel. Failures of either kind on submission end in showToast, which also enables
 * the fragment's submit button again.
 */
package com.evterio.newtimes_center.page.needsorder.presenter;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.ServiceSkillModel;
import com.evterio.newtimes_center.page.needsorder.contract.OnlineOrderContract;
import com.evterio.newtimes_center.page.needsorder.model.OnlineOrderModelImpl;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineOrderPresenterImpl extends BasePresenter<OnlineOrderModelImpl, OnlineOrderContract.OnlineOrderView> {
    public void querySubmitOrder(String postJsonData) {
        getModel().querySubmitOrder(postJsonData, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when "code" is missing or not a number, and that
                    // leads to the generic failure toast below.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.optString("message");
                    // Only code 0 counts as success. The success callback runs before the toast,
                    // so the view has already been asked to finish when the message appears.
                    if (code == 0) {
                        getView().querySubmitOrderSuccess();
                        getView().showToast("提交成功，等待后台审核");
                    } else {
                        // optString gives "" when "message" is absent, so a non-zero code can show
                        // an empty toast.
                        getView().showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().showToast("提交失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().showToast("提交失败");
            }
        });
    }

    public void getSortList(boolean isAgain, Map<String, String> map) {
        getModel().getSortList(map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The isAgain value the caller passed in is carried through the callback unchanged
                // and handed back to the view.
                ServiceSkillModel serviceSkillModel = JSON.parseObject(response, ServiceSkillModel.class);
                // The view is called only when data is present; otherwise the fragment's category
                // list keeps its previous contents.
                if (serviceSkillModel != null && serviceSkillModel.getData() != null) {
                    getView().getSortListSuccess(isAgain, serviceSkillModel.getData());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

}
