/*
 * Sets up the analytics SDK once. It picks a server URL by whether the app is debuggable and
 * creates the shared SensorsDataAPI instance with it. It then registers the app's label as a super
 * property and turns on automatic start, end, screen-view and click tracking. Any exception is
 * printed and swallowed, so a failure partway leaves tracking partly configured without crashing
 * the caller.
 */
package com.evterio.base.sensors;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SensorsApi {

    /**
     * Used only when isDebugMode reports a debuggable app; otherwise initSensorsDataSDK keeps the
     * release URL below.
     */
    final static String SA_SERVER_URL_DEBUG = "http://sales6.datasink.sensorsdata.cn/sa?project=sample_project&token=YOUR_SA_TOKEN";

    final static String SA_SERVER_URL_RELEASE = "https://sales6.datasink.sensorsdata.cn/sa?project=sample_project&token=YOUR_SA_TOKEN";

    public static void initSensorsDataSDK(Context context){
        try {
            String url = SA_SERVER_URL_RELEASE;
            if (isDebugMode(context)){
                url = SA_SERVER_URL_DEBUG;
            }
            SAConfigOptions saConfigOptions = new SAConfigOptions(url);
            // Creates the shared instance from these options; the no-argument sharedInstance()
            // calls after this line rely on it already existing.
            SensorsDataAPI.sharedInstance(context, saConfigOptions);
            JSONObject jsonObject = new JSONObject();
            // getAppName can return null, and org.json put with a null value drops the key, so
            // app_name is then just absent.
            jsonObject.put("app_name", getAppName(context));// APP 名称
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);//开启$AppStart事件
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);//开启$AppEnd事件
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);// 开启 $AppViewScreen 事件
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);// 开启 $AppClick 事件
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resolves the app label through its resource id and returns null on NameNotFoundException. A
     * label with no resource id has labelRes 0, so getString throws, and initSensorsDataSDK's
     * catch handles that.
     */
    private static String getAppName(Context context) {
        String appName = null;
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            int id = applicationInfo.labelRes;
            appName = context.getResources().getString(id);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the app's flags; any exception gives false, which selects
     * the release URL.
     */
    private static boolean isDebugMode(Context context) {
        boolean isStartDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            isStartDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isStartDebug;
    }
}
