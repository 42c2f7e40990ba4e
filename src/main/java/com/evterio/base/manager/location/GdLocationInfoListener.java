package com.evterio.base.manager.location;

import com.amap.api.location.AMapLocation;

/**
 * title：高德定位回调接口
 */

public interface GdLocationInfoListener {
    /**
     * 定位成功
     * @param aMapLocation
     */
    void onLocationSuccess(AMapLocation aMapLocation);

    /**
     * 定位失败
     * @param code
     */
    void onLocationFail(int code);
}
