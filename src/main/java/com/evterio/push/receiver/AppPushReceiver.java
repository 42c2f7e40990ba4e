/*
 * Receives JPush broadcasts and dispatches on the intent action: registration, notification
 * arrival, rich-push and connection events are only logged, while an opened notification is parsed
 * and routed to a screen. The opened-notification path reads the EXTRA JSON into a PushModel,
 * copies its fields into a Bundle under fixed keys, and launches an activity through Router chosen
 * by the push type and article type. isBackground reports whether the app's own process is outside
 * the foreground, and printBundle builds the log text for the extras.
 */
package com.evterio.push.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.model.PushModel;
import com.evterio.base.router.Router;

import java.util.List;

/**
 * 自定义接收器
 */
public class AppPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole handler sits in one try so that any exception, such as from a missing extras
        // bundle or malformed EXTRA JSON, is logged instead of escaping onReceive.
        try {
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // The EXTRA string is parsed and re-serialised, so only valid JSON gets past this
                // line.
                String json = JSON.parseObject(bundle.getString("cn.jpush.android.EXTRA")).toString();
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知：" + json);
                //我们要获取额外信息，可以用json解析出来
                PushModel pushModel = JSONObject.parseObject(json,PushModel.class);
                String videoType = pushModel.getArticleType();
                String docId = pushModel.getDocid();
                String title = pushModel.getTitle();
                String webUrl = pushModel.getUrl();
                String type = pushModel.getType();
                String link = pushModel.getLink();
                // WEB_URL starts as the push's url field and is replaced by link for notices.
                Bundle datas = new Bundle();
                datas.putString("TYPE", videoType);
                datas.putString("DOC_ID", docId);
                datas.putString("WEB_TITLE", title);
                datas.putString("WEB_URL", webUrl);


                // A notice always opens the web view with link as its address and returns early,
                // so its article type is never checked.
                if ("notice".equals(type)) {
                    datas.putString("WEB_URL", link);
                    Router.launchWebViewActivity(context, datas, true);
                    return;
                }
                // Article type 1 opens article details, 2 a picture collection and 4 a video; any
                // other value, including null, falls back to the web view with the url field.
                if ("1".equals(videoType)) { // 文章详情
                    Router.launchMediaNumNewsActivity(context, datas, true);
                } else if ("2".equals(videoType)) { // 组图
                    Router.launchPicsCollectionActivity(context, datas, true);
                } else if ("4".equals(videoType)) {//视频
                    Router.launchVideodetailActivity(context, datas, true);
                } else {//原地址
                    Router.launchWebViewActivity(context, datas, true);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the connection-change extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] onReceive failed", e);
        }

    }

    // 判断应用是否处于后台
    public static boolean isBackground(Context context) {

        // Finds the app's own process by package name among running processes; returns true only
        // when it is found with an importance other than foreground, and false when it is in the
        // foreground or not listed.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            if (appProcess.processName.equals(context.getPackageName())) {

                Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance
                        + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {

        StringBuilder sb = new StringBuilder();
        // Notification ID and connection-change values are read with their typed getters, and all
        // other keys use the generic get; the EXTRA key is never appended, and when its value is
        // empty the method only logs a note.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }


    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
