/*
 * Reads the app's version name and a device identifier. Each value-returning method gives an empty
 * string instead of null.
 */
package com.evterio.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evterio.base.RippleApi;

/**
 * 应用信息
 */
public class ApplicationUtils {

    public static String getVersionName() {
        // Uses the context held by RippleApi.
        return getVersionName(RippleApi.getInstance().getContext());
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // The telephony device id is tried first. If reading it throws, or the id is null or
        // empty, Settings.Secure ANDROID_ID is used instead, and "" is returned if that is null
        // too.
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception ignored) {
            // 没有读取手机状态的权限时使用 ANDROID_ID
        }
        if (imei == null || imei.length() == 0) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }
}
