/*
 * Sends the member-list and member-action requests for the list fragment and turns each server
 * reply into a view callback. Every method logs the endpoint and body, posts the JSON string
 * through DefaultHttpManager, and treats code 0 as success. Failures of the list request reach the
 * view as a null list. Failures of the three actions are shown as a toast, and removal also
 * reports false.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.util.Log;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BaseBodyDataModel;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.MembersManagerResult;
import com.evterio.usercenter.network.Api;

public class MembersManagerListPresenterImpl extends BasePresenter<BaseModel, MembersManagerListConstant.MembersManagerListView> implements MembersManagerListConstant.IMembersManagerListPresenter {

    /**
     * Success needs both code 0 and non-null data; the results list is passed on as is and may
     * itself be empty.
     */
    @Override
    public void listCircleMember(String params) {
        String url = Api.listCircleMember();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<MembersManagerResult>() {
            @Override
            public void handleResponse(MembersManagerResult baseModel) {
                // A null body and a non-zero code both reach the view as null, which it handles as
                // a failed load.
                if (baseModel != null) {
                    if (baseModel.getCode() == 0 && baseModel.getData() != null) {
                        getView().queryManagerMembersSuccess(baseModel.getData().getResults());
                    } else {
                        getView().queryManagerMembersSuccess(null);
                    }
                } else {
                    getView().queryManagerMembersSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                // Network errors take the same null path, so the fragment also ends its refresh or
                // load-more here.
                getView().queryManagerMembersSuccess(null);
                ex.printStackTrace();
            }
        });
    }

    /**
     * On code 0 the view is told the member's speakStatus is now 0, the value the fragment treats
     * as muted; otherwise the server message is shown.
     */
    @Override
    public void forbidenSpeak(String params) {
        String url = Api.forbidenSpeak();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel baseModel) {
                if (baseModel != null) {
                    if (baseModel.getCode() == 0) {
                        getView().forbindenStatusUpdate(0);
                    } else {
                        getView().showToast(baseModel.getMessage());
                    }
                } else {
                    getView().showToast("操作失败");
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                getView().showToast("操作失败");
                ex.printStackTrace();
            }
        });
    }

    /**
     * Counterpart of forbidenSpeak that reports speakStatus 1 on success.
     */
    @Override
    public void relieveForbidenSpeak(String params) {
        String url = Api.relieveForbidenSpeak();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel baseModel) {
                if (baseModel != null) {
                    if (baseModel.getCode() == 0) {
                        getView().forbindenStatusUpdate(1);
                    } else {
                        getView().showToast(baseModel.getMessage());
                    }
                } else {
                    getView().showToast("操作失败");
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                getView().showToast("操作失败");
                ex.printStackTrace();
            }
        });
    }

    /**
     * Unlike the mute calls, success here also requires non-null data; each non-success reply
     * calls removeMemberSuccess(false) after the toast.
     */
    @Override
    public void removeMember2Circle(String params) {
        String url = Api.removeMember2Circle();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<BaseBodyDataModel>() {
            @Override
            public void handleResponse(BaseBodyDataModel baseModel) {
                if (baseModel != null) {
                    if (baseModel.getCode() == 0 && baseModel.getData() != null) {
                        getView().removeMemberSuccess(true);
                    } else {
                        getView().showToast(baseModel.getMessage());
                        getView().removeMemberSuccess(false);
                    }
                } else {
                    getView().showToast("操作失败");
                    getView().removeMemberSuccess(false);
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                getView().showToast("操作失败");
                ex.printStackTrace();
            }
        });
    }
}
