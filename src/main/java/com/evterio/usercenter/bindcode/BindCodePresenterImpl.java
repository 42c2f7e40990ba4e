/*
 * Sends the two invitation-code requests and passes the raw response strings straight to the view
 * without parsing them. queryFansByid sends the current user's id, and bindCode sends the typed
 * code. On error the query only shows a network toast. The bind request shows a toast and then
 * calls bindCodeResult(null), so the activity can close its loading dialog. Every callback goes
 * through getView().
 */
package com.evterio.usercenter.bindcode;

import android.util.Log;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.network.Api;

import java.util.HashMap;
import java.util.Map;

public class BindCodePresenterImpl extends BasePresenter<BaseModel, BindCodeContract.BindCodeView> implements BindCodeContract.IBindCodePresenter {

    @Override
    public void queryFansByid() {
        String url = Api.queryFansById();
        Map<String, String> map = new HashMap<>();
        // The user id comes from the user-data service and is sent under the key "id"; the reply's
        // data.inviteCode decides which layout the activity shows.
        String uid = IService.getService(IUserData.class).getUserId();
        map.put("id", uid);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET,
                url, map, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String result) {
                        Log.d("TAG", "/queryFansById success: " + result);
                        getView().controlResult(result);
                    }
                    @Override
                    public void onResponseError(Throwable e) {
                        Log.d("TAG", "/queryFansById error: " + e.getMessage());
                        getView().showToast("请检查网络");
                    }
                });
    }

    @Override
    public void bindCode(String code) {
        // The code is sent unchanged; the activity has already trimmed it and rejected empty
        // input.
        String url = Api.validateInvitationCode();
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET,
                url, map, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String result) {
                        Log.d("TAG", "/validateInvitationCode success: " + result);
                        getView().bindCodeResult(result);
                    }
                    @Override
                    public void onResponseError(Throwable e) {
                        Log.d("TAG", "/validateInvitationCode error: " + e.getMessage());
                        getView().showToast("绑定失败");
                        // The null result makes the activity dismiss its dialog and show its own
                        // failure toast after this one.
                        getView().bindCodeResult(null);
                    }
                });
    }
}
