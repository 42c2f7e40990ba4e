/*
 * Builds a JSON body that updates one field of the current user's record and posts it to the
 * update endpoint, passing the raw string reply to the caller's callback. The user id is always
 * taken from the user-data service and put first.
 */
package com.evterio.usercenter.modify;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.network.Api;

import org.json.JSONObject;

public class ModifyApi {

    /**
     * type becomes the JSON key for value, except for "thirdPartyPlatform": there value must be a
     * JSON object string with nickname, thumbnail and sex. Those three are copied to the top-level
     * name, thumbnail and sex keys, and the parsed object is stored under "thirdPartyPlatform".
     */
    public static void modifyUserInfo(String type, String value, DefaultHttpCallback<String> httpCallback) {
        JSONObject jsonObject = new JSONObject();
        // Any exception in this block, such as a missing nickname key, is swallowed, so the
        // request still goes out with only the fields put before the failure.
        try {
            jsonObject.put("id", IService.getService(IUserData.class).getUserId());
            if (type.equals("thirdPartyPlatform")) {
                JSONObject thirdPartyPlatformObj = new JSONObject(value);
                jsonObject.put("name", thirdPartyPlatformObj.getString("nickname"));
                jsonObject.put("thumbnail", thirdPartyPlatformObj.getString("thumbnail"));
                jsonObject.put("sex", thirdPartyPlatformObj.getString("sex"));
                jsonObject.put(type, thirdPartyPlatformObj);
            }else {
                jsonObject.put(type, value);
            }
        } catch (Exception e) {

        }

        String url = Api.updateFansById();
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,
                url, jsonObject.toString(), httpCallback);
    }

}
