/*
 * Builds full endpoint URLs as strings: the base from OnAirConsts.publicUrl(), then a fixed path,
 * then a query suffix. Publishing-related calls (config, page views, video clips, reports) end
 * with faBuAppCode(). Action-log calls end with appCode() and an appVersion parameter. The menu
 * query ends with appCode() alone. Each call rebuilds the string from the current constant values
 * and sends no request itself.
 */
package com.evterio.lingchuan.network;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.ApplicationUtils;

public class Api {
    public static String queryConfig() {
        // The path is joined straight to the suffix with no separator, so any "?" must come from
        // the value faBuAppCode returns.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig" + OnAirConsts.faBuAppCode();
    }

    public static String addPv() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addPv" + OnAirConsts.faBuAppCode();
    }

    public static String addPvNew() {
        // Same path as addPv but under v2 rather than v1.
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/addPv" + OnAirConsts.faBuAppCode();
    }

    public static String createVideoClips(){
        return OnAirConsts.publicUrl() +"api/xy/fb/v1/createVideoClips" +OnAirConsts.faBuAppCode();
    }

    /**
     * belogKey becomes a path segment as given, with no encoding. For belogKey "k" the path is
     * ".../api/xy/toc/k/v1/addActionLogByPv", and a null key puts the text "null" there.
     */
    public static String addActionLogByPv(String belogKey) {
        // The version is prefixed with "Android_V", so version name 1.2.0 gives
        // appVersion=Android_V1.2.0.
        return OnAirConsts.publicUrl() + "api/xy/toc/" + belogKey + "/v1/addActionLogByPv" + OnAirConsts.appCode() + "&appVersion=Android_V" + ApplicationUtils.getVersionName();
    }

    public static String addActionLogByShare(String belogKey) {
        return OnAirConsts.publicUrl() + "api/xy/toc/" + belogKey + "/v1/addActionLogByShare" + OnAirConsts.appCode() + "&appVersion=Android_V" + ApplicationUtils.getVersionName();
    }

    public static String addActionLogByLogin() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByLogin" + OnAirConsts.appCode() + "&appVersion=Android_V" + ApplicationUtils.getVersionName();
    }

    public static String addActionLogByAttention() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByAttention" + OnAirConsts.appCode() + "&appVersion=Android_V" + ApplicationUtils.getVersionName();
    }

    public static String addActionLogByComment() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByComment" + OnAirConsts.appCode() + "&appVersion=Android_V" + ApplicationUtils.getVersionName();
    }

    public static String addActionLogByLike() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByLike" + OnAirConsts.appCode() + "&appVersion=Android_V" + ApplicationUtils.getVersionName();
    }

    public static String addActionLogByKeep() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByKeep" + OnAirConsts.appCode() + "&appVersion=Android_V" + ApplicationUtils.getVersionName();
    }

    public static String addActionLogByRecommend() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByRecommend" + OnAirConsts.appCode() + "&appVersion=Android_V" + ApplicationUtils.getVersionName();
    }

    public static String queryMenusBaseInfoByProductId() {
        // Unlike the action-log URLs, this one ends with appCode() and adds no appVersion
        // parameter.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryMenusBaseInfoByProductId" + OnAirConsts.appCode();
    }

    public static String createReport() {
        // Targets the content service path rather than toc or fb, while still using the
        // faBuAppCode suffix.
        return OnAirConsts.publicUrl() + "api/xy/content/v1/create" + OnAirConsts.faBuAppCode();
    }

}
