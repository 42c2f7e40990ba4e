/*
 * Drives the team-details screen: each public method asks the model for a request and, when the
 * callback fires, parses the raw string and pushes the outcome to the view. Details and member
 * lists are mapped with fastjson onto result classes, while the join/leave reply is read field by
 * field with org.json. Network failures on the two queries reach the view through showError, and
 * join/leave failures through a toast.
 */
package com.evterio.newtimes_center.page.wishteam.presenter;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.newtimes_center.page.model.TeamMemberListResult;
import com.evterio.newtimes_center.page.model.WishTeamInfoModel;
import com.evterio.newtimes_center.page.wishteam.contract.WishTeamDetailsContract;
import com.evterio.newtimes_center.page.wishteam.model.WishTeamDetailsModelImpl;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心愿团队详情逻辑类
 */
public class WishTeamDetailsPresenterImpl extends BasePresenter<WishTeamDetailsModelImpl, WishTeamDetailsContract.WishTeamDetailsView> {

    public void queryDetails(Map<String, String> params) {

        getModel().queryDetails(params, new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String data) {
                WishTeamInfoModel result = JSON.parseObject(data, WishTeamInfoModel.class);
                // A null parse result or missing data still calls getDetailsSuccess, with null, so
                // the view must treat null as a missing team.
                if (result != null && result.getData() != null) {
                    getView().getDetailsSuccess(result.getData());
                } else {
                    getView().getDetailsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().showError("");
            }
        });

    }

    public void queryMemberList(Map<String, String> params) {
        getModel().queryMemberList(params, new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String data) {
                TeamMemberListResult result = JSON.parseObject(data, TeamMemberListResult.class);
                // Any missing level yields (null, 0) rather than an error, so the view detects an
                // empty page by checking the list for null.
                if (result != null && result.getData() != null && result.getData().getResults() != null) {
                    getView().queryMemberListSuccess(result.getData().getResults(), result.getData().getTotalRecord());
                } else {
                    getView().queryMemberListSuccess(null, 0);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getView().showError("");
            }
        });

    }

    public void queryApplyExitTeam(boolean isApply, String jsonStr) {
        getModel().queryApplyExitTeam(isApply, jsonStr, new DefaultHttpCallback<String>(){
            @Override
            public void handleResponse(String data) {
                try {
                    JSONObject result = new JSONObject(data);
                    // getInt throws JSONException when code is absent or not numeric, which lands
                    // in the catch and shows the failure toast; optString gives an empty string
                    // for a missing message.
                    int code = result.getInt("code");
                    String msg = result.optString("message");
                    // Only code 0 counts as success; any other code goes to the view with the
                    // server message so it can decide how to react.
                    if (code == 0) {
                        getView().queryApplyExitSuccess(isApply);
                    } else {
                        getView().queryApplyExitCode(code, msg);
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

}
