/*
 * Loads a circle's details, member list, ordered dynamics and the current user's speaking status,
 * and lets that user apply to join or leave the circle. Each method posts a JSON string to an
 * endpoint from Api through the shared DefaultHttpManager and reports the outcome back to the
 * bound view on one of its callbacks. Most query methods route both a bad payload and a transport
 * error into the same callback, passing null or fixed values. The join and leave calls instead
 * show the server's message as a toast and hand the view only the numeric code.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.model.CircleDetails;
import com.evterio.seedingmaster.model.DynamicResult;
import com.evterio.seedingmaster.model.MembersManagerResult;
import com.evterio.seedingmaster.model.SpeakStatusModel;
import com.evterio.seedingmaster.model.SpeakStatusResult;
import com.evterio.seedingmaster.network.Api;

public class CircleDynamicsPresenterImpl
        extends BasePresenter<BaseModel, CircleDynamicsConstant.CircleDynamicView>
        implements CircleDynamicsConstant.ICircleDymicPresenter {

    @Override
    public void getCircleDetails(String circleId) {
        // The request body is built here as a JSON object holding only the circle id under the key
        // "id".
        String url = Api.getCircleById();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",circleId);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        // The response arrives as a raw string, and fastjson maps it into
                        // CircleDetails here. An unusable result is reported through the same
                        // success callback with null, so the view must treat null as a failure.
                        CircleDetails circleDetails = JSON.parseObject(data, CircleDetails.class);
                        if (circleDetails != null) {
                            getView().queryCircleDetailsSuccess(circleDetails.getData());
                        } else {
                            getView().queryCircleDetailsSuccess(null);
                        }
                    }
                    @Override
                    public void onResponseError(Throwable throwable) {
                        getView().queryCircleDetailsSuccess(null);
                    }
                });
    }

    @Override
    public void listCircleMember(String params) {
        // params is sent unchanged as the request body, so the caller must already have built it
        // as a JSON string.
        String url = Api.listCircleMember();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params,
                new DefaultHttpCallback<MembersManagerResult>() {
            @Override
            public void handleResponse(MembersManagerResult data) {
                if (data != null) {
                    // Only code 0 with a non-null data block counts as success. Every other
                    // outcome, including a null response or a transport error, gives the view null
                    // instead of a list.
                    if (data.getCode() == 0 && data.getData() != null) {
                        getView().queryMastersSuccess(data.getData().getResults());
                    } else {
                        getView().queryMastersSuccess(null);
                    }
                } else {
                    getView().queryMastersSuccess(null);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                getView().queryMastersSuccess(null);
            }
        });
    }

    @Override
    public void getDynamicsOfCircleByOrder(String params) {
        String url = Api.getDynamicsOfCircleByOrder();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<DynamicResult>() {
            @Override
            public void handleResponse(DynamicResult data) {
                // Unlike the member query, no response code is checked here. Any response carrying
                // a data block is passed on, and everything else triggers showError with an empty
                // message.
                if (data != null && data.getData() != null) {
                    getView().queryDynamicsSuccess(data.getData().getResults());
                } else {
                    getView().showError("");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                getView().showError("");
            }
        });
    }

    @Override
    public void querySpeakStatus(String circleId) {
        String url = Api.getDetailByMemberIdAndCircleId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("circleId", circleId);
        // The member id comes from the user-data service's current user, so the status returned is
        // always that of the signed-in user in this circle.
        String userId = IService.getService(IUserData.class).getUserId();
        jsonObject.put("memberId",userId);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(),
                new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                SpeakStatusResult speakStatusResult = JSON.parseObject(data, SpeakStatusResult.class);
                if (speakStatusResult != null && speakStatusResult.getCode() == 0 && speakStatusResult.getData() != null) {
                    SpeakStatusModel speakStatusModel = speakStatusResult.getData();
                    if (speakStatusModel != null) {
                        int speakStatus = speakStatusModel.getSpeakStatus();
                        if (speakStatusModel.getStatus() == 1) {//是圈子成员
                            // The second argument is false on every path where a status model was
                            // received. It becomes true only in the failure branches further down.
                            getView().querySpeakStatusSuccess(true, false, speakStatus);
                        } else {
                            getView().querySpeakStatusSuccess(false, false, speakStatus);
                        }
                    } else {
                        // With no status model, the view is told the user is not a member, the
                        // call did not fail, and the speak status is 1.
                        getView().querySpeakStatusSuccess(false, false, 1);
                    }
                } else {
                    // A null parse, a non-zero code or a missing data block sets the second
                    // argument to true with speak status 1. The transport-error path below reports
                    // exactly the same values.
                    getView().querySpeakStatusSuccess(false, true, 1);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                getView().querySpeakStatusSuccess(false, true, 1);
            }
        });
    }

    /**
     * 用户申请或加入某个圈子
     */
    @Override
    public void applyCircleMember(String params) {
        String url = Api.applyCircleMember();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url,params,new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                // The server's message is toasted whatever the code is. The code itself goes to
                // the view, which decides whether the application succeeded.
                int integer = jsonObject.getInteger("code");
                ToastUtils.show(""+jsonObject.getString("message"));
                getView().queryApplyCircleMemberSuccess(integer);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // On a transport error only a toast is shown, and queryApplyCircleMemberSuccess is
                // not called.
                ToastUtils.show("系统内部错误");
            }
        });
    }

    @Override
    public void exitCircleMember(String params) {
        String url = Api.exitCircleMember();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url,params,new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // The leave flow mirrors the apply flow: the server's code and message are read
                // from the raw response, and the code is forwarded to exitCircleMemberSuccess.
                JSONObject jsonObject = JSONObject.parseObject(data);
                int integer = jsonObject.getInteger("code");
                ToastUtils.show(""+jsonObject.getString("message"));
                getView().exitCircleMemberSuccess(integer);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // As with applying, a failed request only toasts, and the view receives no
                // callback.
                ToastUtils.show("系统内部错误");
            }
        });
    }
}
