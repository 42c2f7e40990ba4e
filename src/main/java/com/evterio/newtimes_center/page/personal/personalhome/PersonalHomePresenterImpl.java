/*
 * Runs the personal-home requests through the model and turns their JSON replies into view calls.
 * The volunteer reply is read with org.json and reduced to the data.status integer or -1. User
 * details are parsed with fastjson into UserInfoResult and passed on only when data is present.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.UserInfoResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalHomePresenterImpl extends BasePresenter<PersonalHomeModelImpl, PersonalHomeContract.PersonalHomeView> {
    public void queryVolunteerByFansId(Map<String, String> params) {
        getModel().queryVolunteerByFansId(params, new DefaultHttpCallback<String>() {

            @Override
            public void onResponseError(Throwable error) {
                // Network failures report -1, which the view treats as not a volunteer, so the
                // application row is shown.
                getView().getVolunteerSuccess(-1);
            }

            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // A code of 0 means success: {"code":0,"data":{"status":1}} yields 1, while a
                    // non-zero code or a missing or mistyped field yields -1.
                    if (code == 0) {
                        int status = jsonObject.getJSONObject("data").getInt("status");
                        getView().getVolunteerSuccess(status);
                    } else {
                        getView().getVolunteerSuccess(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().getVolunteerSuccess(-1);
                }

            }
        });
    }

    public void queryUserDetails(Map<String,String> params) {
        getModel().queryUserDetails(params, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {

            }

            @Override
            public void handleResponse(String response) {
                UserInfoResult userInfoResult = JSON.parseObject(response,UserInfoResult.class);
                // A reply without data produces no view call, so the page keeps its locally filled
                // header and its current counters.
                if(userInfoResult.getData() != null) {
                    getView().queryUserDetailsSuccess(userInfoResult.getData());
                }
            }
        });
    }
}
