/*
 * Uploads a local file through DefaultHttpManager, adding form fields for the company id, the app
 * code, the current user id and the file's name.
 */
package com.evterio.base.upload;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.io.File;
import java.util.HashMap;

public class UploadUtils {

    public static void uploadFile(String url, String path, DefaultHttpCallback callback, ProgressCallback progressCallback){
        File file = new File(path);
        // Both url and this constant are handed to the manager, and the path is passed on
        // unchanged.
        String urlString = OnAirConsts.DOWNLOAD_URL;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("appCode", OnAirConsts.FABU_CODE);
        // The user id is read from the registered IUserData service on every call.
        IUserData userData = IService.getService(IUserData.class);
        String userId = userData.getUserId();
        params.put("userId", userId);
        params.put("fileName", file.getName());
        DefaultHttpManager.getInstance().uploadFile(url, urlString, params, path, callback,progressCallback);
    }


}
