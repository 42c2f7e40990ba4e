/*
 * Builds the endpoint URLs for the media-number screens. Most methods join
 * OnAirConsts.publicUrl(), a fixed relative path and OnAirConsts.faBuAppCode() at call time, so a
 * change to either base value applies on the next call. queryPvUvNumBatch instead returns the URL
 * from CommonApi.
 */
package com.evterio.medianumber.network;

import com.evterio.base.business.CommonApi;
import com.evterio.base.onair.OnAirConsts;

public class Api {

    public static String queryColorfulFansDetail() {
        // The path has no leading slash, so publicUrl() must end with the separator; the app code
        // is appended right after the path with no separator added here.
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }

    public static String queryFansInfo() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryFansInfo" + OnAirConsts.faBuAppCode();
    }

    public static String getContentOfficial4Page() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getContentOfficial4Page" + OnAirConsts.faBuAppCode();
    }

    public static String getContentOfficial4PageV2() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/getContentOfficial4PageV2" + OnAirConsts.faBuAppCode();
    }

    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.faBuAppCode();
    }

    public static String queryPvUvNumBatch() {
        return CommonApi.queryPvUvNumBatch();
    }

    public static String queryAttentionBloggerList() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryAttentionBloggerList" + OnAirConsts.faBuAppCode();
    }

    public static String queryFollowContent4Page() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryFollowContent4Page" + OnAirConsts.faBuAppCode();
    }

    public static String getContentByUserId() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getContentByUserId" + OnAirConsts.faBuAppCode();
    }

}
