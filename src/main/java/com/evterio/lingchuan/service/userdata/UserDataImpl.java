/*
 * Answers user-profile questions by delegating to UserInfoManager; being logged in means only that
 * a stored user id is non-empty. When logged out, getUserId falls back to a device id taken from
 * the IMEI, or a time-based id, and caches it in DEFAULT_USERID for later calls. querySpeakStatus
 * fetches the current user's record from the server and reports whether its status equals 1.
 * Several interface methods return fixed values or do nothing.
 */
package com.evterio.lingchuan.service.userdata;

import android.text.TextUtils;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.lingchuan.model.UserInfoResult;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class UserDataImpl implements IUserData {

    private UserDataImpl() {
    }

    private static class UserDataImplHolder {
        public static final UserDataImpl INSTANCE = new UserDataImpl();
    }

    public static UserDataImpl getInstance() {
        return UserDataImplHolder.INSTANCE;
    }

    @Override
    public boolean isLogined() {
        return !TextUtils.isEmpty(UserInfoManager.getUserId());
    }

    /**
     * Caches the logged-out fallback id. An empty value means it has not been derived yet.
     */
    private String DEFAULT_USERID = "";

    @Override
    public String getUserId() {
        String userId;
        if (isLogined()) {
            userId = UserInfoManager.getUserId();

        } else {
            if (TextUtils.isEmpty(DEFAULT_USERID)) {
                // Tries the IMEI up to five times. If the fifth read is still empty, a fixed
                // prefix plus the current time in milliseconds is used instead.
                for (int i = 0; i < 5; i++) {
                    DEFAULT_USERID = ApplicationUtils.getImei(RippleApi.getInstance().getContext());
                    if (TextUtil.isEmpty(DEFAULT_USERID)) {
                        if (i == 4) {
                            DEFAULT_USERID = "maanshan" + System.currentTimeMillis();
                        }
                    } else {
                        break;
                    }
                }
            }
            // Later logged-out calls return the cached value without reading the IMEI again.
            userId = DEFAULT_USERID;
        }
        return userId;
    }

    @Override
    public String getSinaLoginInfo() {
        return UserInfoManager.getSinaLoginInfo();
    }

    @Override
    public String getWXLoginInfo() {
        return UserInfoManager.getWXLoginInfo();
    }

    @Override
    public String getQQLoginInfo() {
        return UserInfoManager.getQQLoginInfo();
    }

    @Override
    public int getIdentity() {
        return UserInfoManager.getIdentity();
    }

    @Override
    public String getUserHead() {
        return UserInfoManager.getHeadpic();
    }

    @Override
    public String getNickName() {
        return UserInfoManager.getNickName();
    }

    @Override
    public String getEmail() {
        return UserInfoManager.getEmail();
    }

    @Override
    public String getSexy() {
        return UserInfoManager.getSex();
    }

    @Override
    public String getBirthday() {
        return UserInfoManager.getBirthday();
    }

    @Override
    public String getPhoneNum() {
        return UserInfoManager.getPhone();
    }

    @Override
    public String getDesc() {
        return UserInfoManager.getDesc();
    }

    /**
     * This method, getLevel and isAdmin return constants rather than stored data.
     */
    @Override
    public String getClueLevel() {
        return null;
    }

    @Override
    public String getLevel() {
        return null;
    }

    @Override
    public boolean isAdmin() {
        return false;
    }

    /**
     * Intentionally empty here, so calling it fetches and changes nothing.
     */
    @Override
    public void updateUserInfo() {
    }

    @Override
    public void querySpeakStatus(final CallBack callBack) {
        String url = CommonApi.queryFansById();
        Map<String, String> map = new HashMap<>();
        // The id is obtained through the IService registry rather than from this instance
        // directly.
        map.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<UserInfoResult>() {

            @Override
            public void handleResponse(UserInfoResult o) {
                // The callback fires only for code 0 with non-null data. In every other case,
                // including network errors, callBack is never invoked.
                if (o != null && o.getCode() == 0) {
                    if (callBack != null && o.getData() != null) {
                        callBack.status(o.getData().getStatus() == 1);

                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });

    }

    @Override
    public void loginOut() {
        // Clears the profile that every getter above reads from UserInfoManager.
        UserInfoManager.clearUserInfo();
    }
}
