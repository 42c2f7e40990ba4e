/*
 * Runs the network calls for the masters list: it fetches a page of circle members, posts follow
 * or unfollow requests, and records page views. Results go back to the view through callbacks.
 * Every list failure is passed on as null, so the view handles it the same way as an empty page.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.model.MembersManagerResult;
import com.evterio.seedingmaster.network.Api;

public class MastersPresenterImpl extends BasePresenter<BaseModel, MastersConstant.MastersView>
        implements MastersConstant.IMasterDymicPresenter{

    @Override
    public void listCircleMember(String params) {
        String url = Api.listCircleMember();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<MembersManagerResult>() {
            @Override
            public void handleResponse(MembersManagerResult response) {
                // A null response, a non-zero code or missing data all reach the view as null,
                // which it treats as an empty page.
                if (response != null) {
                    if (response.getCode() == 0 && response.getData() != null) {
                        getView().queryMastersSuccess(response.getData().getResults());
                    } else {
                        getView().queryMastersSuccess(null);
                    }
                } else {
                    getView().queryMastersSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // A network error is also passed on as null, so paging ends in the same way.
                getView().queryMastersSuccess(null);
                error.printStackTrace();
            }
        });
    }

    @Override
    public void addOrCancelFocus(String params, boolean addFocus,int postion) {
        // The endpoint depends on addFocus: unsubscribe by default, attention when following.
        String url = CommonApi.unsubscribe();
        if (addFocus) {
            url = CommonApi.attention();
        }
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                // A follow succeeds when the code is 0. An unfollow also needs data equal to 1, so
                // code 0 with data 0 is reported as a failure.
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    if (addFocus) {
                        getView().addOrCancelFocusSuccess(addFocus,postion);
                    } else {
                        int status = jsonObject.getInteger("data");
                        if (status == 1) {
                            getView().addOrCancelFocusSuccess(addFocus,postion);
                        } else {
                            getView().addOrCancelFocusFail(addFocus);
                        }
                    }
                } else {
                    getView().addOrCancelFocusFail(addFocus);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
                ToastUtils.show("取消关注失败");
            }
        });
    }

    @Override
    public void addPv(String id, String name) {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = id;
        pvInfo.name = name;
        pvInfo.type = "anchor";
        IService.getService(IInteract.class).addPv(pvInfo, null);
    }
}
