/*
 * Copies a signed-in user's profile and third-party login bindings into the key-value store behind
 * UserInfoManager. saveUserInfo takes an already parsed UserInfo model, while
 * saveThirdPlatformInfo parses raw JSON response text itself and stores each binding as its own
 * JSON string.
 */
package com.evterio.usercenter.utils.userinfo;

import com.evterio.base.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveUserInfoUtils {

    public static void saveUserInfo(UserInfo userInfo) {
        // A null model or null data writes nothing, so previously stored values stay as they were.
        if (userInfo != null && userInfo.getData() != null) {
            UserInfo.DataBean user = userInfo.getData();

            UserInfoManager.saveUserId(user.get_id());
            UserInfoManager.saveNickName(user.getName());
            UserInfoManager.savePhone(user.getPhone());
            UserInfoManager.saveHeadpic(user.getThumbnail());
            UserInfoManager.saveBirthday(user.getBirthday());
            UserInfoManager.saveEmail(user.getEmail());
            UserInfoManager.saveSex(user.getSex());
            UserInfoManager.saveIdentity(user.getIdentity());

            UserInfoManager.saveDesc(user.getUserDesc());
        }
    }

    public static void saveThirdPlatformInfo(String json){
        try {
            // Malformed JSON or a missing field throws into the empty catch below, which stops
            // processing without error and keeps entries already saved.
            JSONObject object = new JSONObject(json);

            String code = object.getString("code");
            // Only a response whose code is the string "0" is stored; any other code leaves the
            // bindings untouched.
            if(code.equals("0")){
                String dataStr = object.getString("data");
                JSONObject dataObj = new JSONObject(dataStr);

                if(dataObj.has("thirdPartyPlatform")){
                    String thirdPartyPlatform = dataObj.getString("thirdPartyPlatform");
                    JSONArray array = new JSONArray(thirdPartyPlatform);
                    // Each entry is routed by its source field to one key, e.g.
                    // {"source":"wechat",...} goes to the WeChat key; other sources are skipped,
                    // and a later entry with the same source overwrites an earlier one.
                    for(int index=0; index<array.length(); index++){
                        JSONObject platform = array.optJSONObject(index);
                        String source = platform.getString("source");
                        if(source.equals("qq")){
                            UserInfoManager.saveQQLoginInfo(platform.toString());
                        }else if(source.equals("sina")){
                            UserInfoManager.saveSinaLoginInfo(platform.toString());
                        }else if(source.equals("wechat")){
                            UserInfoManager.saveWXLoginInfo(platform.toString());
                        }
                    }
                }
            }
        } catch (Exception e){

        }
    }
}
