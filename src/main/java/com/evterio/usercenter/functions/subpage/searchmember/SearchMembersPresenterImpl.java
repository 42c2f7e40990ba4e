/*
 * Sends the search and invite requests to their Api endpoints as JSON strings and turns every
 * outcome into a view callback. A query with code 0 and non-null data passes its results list on;
 * every other response, a null response or a transport error passes null, so the fragment's
 * empty-result path also covers failures. Invites follow the same checks and report only true or
 * false.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.util.Log;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.usercenter.bean.FansInfoModel;
import com.evterio.usercenter.bean.FansInfoResult;
import com.evterio.usercenter.network.Api;

public class SearchMembersPresenterImpl extends BasePresenter<BaseModel, SearchMembersListConstant.SearchMembersListView> implements SearchMembersListConstant.ISearchMembersListPresenter {

    @Override
    public void queryV2Fans4page(String params) {
        // The endpoint URL and request body are logged before sending.
        String url = Api.queryV2Fans4page();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<FansInfoResult>() {

            @Override
            public void handleResponse(FansInfoResult response) {
                if(response != null) {
                    if(response.getCode() == 0 && response.getData() != null) {
                        // The data is cast to FansInfoModel and only its results list is passed
                        // on.
                        getView().queryFansSuccess(response.getData().getResults());
                    } else {
                        // A non-zero code or missing data is reported exactly like an empty
                        // result.
                        getView().queryFansSuccess(null);
                    }
                } else {
                    getView().queryFansSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Errors also report null so the fragment still ends its loading state and the
                // loading indicator does not stay on.
                getView().queryFansSuccess(null);
            }
        });
    }

    @Override
    public void invitCircleMember(String params) {
        String url = Api.invitCircleMember();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        // The invite reply is parsed as FansInfoResult too, but only its code and whether data is
        // present are checked.
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<FansInfoResult>() {

            @Override
            public void handleResponse(FansInfoResult response) {
                if(response != null) {
                    if(response.getCode() == 0 && response.getData() != null) {
                        getView().inviteComplete(true);
                    } else {
                        getView().inviteComplete(false);
                    }
                } else {
                    getView().inviteComplete(false);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A failed call reports false, which makes the fragment dismiss its dialog without
                // changing the row.
                getView().inviteComplete(false);
            }
        });
    }
}
