/*
 * Builds the two content-query URLs from the public base URL, a fixed path and the app code
 * suffix, read fresh from OnAirConsts on every call.
 */
package com.evterio.shortvideo.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {
    /**
     * 查询媒体号发布的动态、小视频
     */
    public static String getContentByUserId() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getContentByUserId" + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取广场小视频
     */
    public static String getContentOfficial4Page() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getContentOfficial4Page" + OnAirConsts.faBuAppCode();
    }
}
