/*
 * Checks the server for a newer app build and offers to download it. CheckUpdateVersion sends a
 * GET request, and handleVersion parses the JSON reply and compares its versionCode with the
 * installed one. showUpdateDialog then asks the user and hands the download to DownloadApk. The
 * manual flag only decides whether the failed and up-to-date outcomes show a toast; a silent check
 * shows nothing unless an update is found.
 */
package com.evterio.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.update.DownloadApk;

/**
 * 版本更新检查
 * GET OnAirConsts.publicUrl() + "api/xy/toc/v1/queryVersion" + OnAirConsts.appCode()
 * 回复 {code:0, data:{versionCode:int, versionName, downloadUrl, content, forceUpdate:0|1}}
 * 服务端版本号大于本机 versionCode 时弹窗提示下载
 */
public class onAirUpdateVersion {

    private final Activity activity;

    public onAirUpdateVersion(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查更新
     *
     * @param manual 是否手动检查：手动时已是最新或失败会提示
     */
    public void CheckUpdateVersion(final boolean manual) {
        // Without an activity there is no package info to read and no host for the dialog, so
        // nothing is requested.
        if (activity == null) {
            return;
        }
        String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/queryVersion" + OnAirConsts.appCode();
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {
                if (manual) {
                    ToastUtils.show("检查更新失败");
                }
            }

            @Override
            public void handleResponse(String s) {
                handleVersion(s, manual);
            }
        });
    }

    private void handleVersion(String body, boolean manual) {
        JSONObject data = null;
        try {
            // A parse exception, a null root or a nonzero code all leave data null. fastjson
            // getIntValue gives 0 when code is absent, which counts as success.
            JSONObject root = JSON.parseObject(body);
            if (root != null && root.getIntValue("code") == 0) {
                data = root.getJSONObject("data");
            }
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null) {
            if (manual) {
                ToastUtils.show("检查更新失败");
            }
            return;
        }
        int serverCode = data.getIntValue("versionCode");
        // An update is offered only when the server code is strictly higher and a download URL
        // exists. For example, server 12 against local 12 is reported as up to date.
        if (serverCode <= getLocalVersionCode() || TextUtils.isEmpty(data.getString("downloadUrl"))) {
            if (manual) {
                ToastUtils.show("当前已是最新版本");
            }
            return;
        }
        showUpdateDialog(data.getString("versionName"), data.getString("content"),
                data.getString("downloadUrl"), data.getIntValue("forceUpdate") == 1);
    }

    private int getLocalVersionCode() {
        try {
            // If the lookup fails, the local code is 0, so any positive server code counts as
            // newer.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private void showUpdateDialog(String versionName, String content, final String downloadUrl, boolean force) {
        // The reply comes back through a callback, so the activity may be finishing by then, and a
        // dialog is not attached to it.
        if (activity.isFinishing()) {
            return;
        }
        String title = "发现新版本" + (TextUtils.isEmpty(versionName) ? "" : " " + versionName);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(content) ? "是否下载新版本？" : content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This goes through the shared DownloadApk state, so pressing again while
                        // a download runs only shows the in-progress toast.
                        DownloadApk.downloadApk(activity, downloadUrl, OnAirConsts.APP_NAME);
                    }
                });
        // A forced update cannot be cancelled and has no later button. AlertDialog still closes
        // after the update button is pressed, once the download has been requested.
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
