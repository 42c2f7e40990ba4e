/*
 * Turns the model's raw string responses into view callbacks. applyVolunteer reads code and
 * message, getSortList parses the reply into ServiceSkillModel with fastjson, and
 * queryVolunteerByFansId extracts data.status. Every outcome of the lookup, failures included,
 * ends in a status callback. A failed list load makes no callback at all.
 */
package com.evterio.newtimes_center.page.personal.applyvolunteer;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.ServiceSkillModel;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyVolunteerPresenterImpl extends BasePresenter<ApplyVolunteerModelImpl, ApplyVolunteerContract.ApplyVolunteerView> {

    public void applyVolunteer(String body){
        getModel().applyVolunteer(body,new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws if "code" is missing or not numeric, which lands in the catch
                    // and shows the failure toast. Only code 0 counts as success.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 0){
                        // The view finishes the activity first, and the toast follows.
                        getView().queryDataListSuccess();
                        getView().showToast("提交成功");
                    }else {
                        getView().showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().showToast("提交失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().showToast("提交失败");
            }
        });
    }

    public void getSortList(final boolean isSelect,final String type, Map<String, String> bodyMap){
        getModel().getSortList(bodyMap, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                ServiceSkillModel model = JSON.parseObject(response,ServiceSkillModel.class);
                // With a null model or null data there is no callback, so a tap-triggered load
                // opens nothing.
                if (model != null && model.getData() != null){
                    getView().getSortListSuccess(isSelect,type, model.getData());
                }
            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }

    public void queryVolunteerByFansId(Map<String, String> bodyMap){
        getModel().queryVolunteerByFansId(bodyMap, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0){
                        // A missing "data" object or "status" field throws and falls through to
                        // -1.
                        JSONObject object = jsonObject.getJSONObject("data");
                        int status = object.getInt("status");
                        getView().getVolunteerSuccess(status);
                    }else {
                        // A non-zero code, a parse error and a network error all map to -1, so the
                        // view cannot tell them apart.
                        getView().getVolunteerSuccess(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().getVolunteerSuccess(-1);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().getVolunteerSuccess(-1);
            }
        });
    }
}
