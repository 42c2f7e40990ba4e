/*
 * Requests a device location through a static AMap client and caches the last fix.
 * getGDLocationInfo stores one listener, builds the client through initGDLocation and starts it.
 * Each callback with error code 0 updates the cached coordinates, city, area code and province.
 * Once a fix passes the acceptance checks, the listener gets onLocationSuccess and the client is
 * torn down. A non-zero error code goes to stopLocation(int), which tears down the client and
 * reports onLocationFail. All state is static, so one request is served at a time, and a new
 * request replaces the previous client and listener.
 */
package com.evterio.base.manager.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationManager {

    /**
     * Failure codes passed to onLocationFail. The public stopLocation() uses NO_PERMISSION, while
     * SDK errors pass the SDK's own code.
     */
    public static final int NO_PERMISSION  = 14;//无权限
    public static final int NO_GPS_PROVIDER  = 13;//系统没有开启定位
    public static final int LOCATIONNOPERMISSION = 12;//应用没有定位权限
    public static final int LOCATIONSUCCESS = 0;//定位成功;
    /**
     * True from getGDLocationInfo until that request succeeds or fails.
     */
    public static boolean isLocating = false;

    /**
     * 声明AMapLocationClient类对象
     */
    private static AMapLocationClient locationClient = null;
    /**
     * 声明定位回调监听器
     */
    private static AMapLocationListener aMapLocationListener = null;
    /**
     * 默认的经纬度
     */
    private static double sLatitude = 0;
    /**
     * Cached values: the getters return 0 or "" until a callback with error code 0 arrives. After
     * that they hold its values, even if that fix was not accepted.
     */
    private static double sLongitude = 0;
    private static String cityName = "";
    private static String adCode = "";
    private static String provinceName = "";

    private static final int DEFAULT_MIN_TIME = 10 * 60 * 1000;
    private static final int DEFAULT_MIN_DISTANCE = 10000;//米

    /**
     * 5 × 60 × 60 × 1000 = 18,000,000 ms, the minimum gap between automatic retries in
     * checkNeedInitLocationUtils.
     */
    private static final long FIVE_HOUR = 5 * 60 * 60 * 1000;//五小时
    /**
     * Starts at 0, so the first check always passes the five-hour gap.
     */
    private static long lastQueryTime;

    //位置回调接口
    private static GdLocationInfoListener gdLocationInfoListener = null;

    /**
     * 初始化定位客户端并设置定位回调
     */
    public static void initGDLocation(Context context) {
        // Only one client exists at a time; an earlier one is stopped and destroyed before the new
        // one is built.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(getLocalParmers());
        //设置定位回调监听
        aMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //经度、维度、城市、区域编码、省份
                        sLatitude = aMapLocation.getLatitude();
                        sLongitude = aMapLocation.getLongitude();
                        cityName = aMapLocation.getCity();
                        adCode = aMapLocation.getAdCode();
                        provinceName = aMapLocation.getProvince();

                        // Both coordinates being zero counts as no fix.
                        if (0 != sLatitude || 0 != sLongitude) {
                            // A fix is accepted only with a non-empty province, a location type
                            // other than 6 and an accuracy of at most 600. Otherwise nothing is
                            // delivered and the client is left running.
                            if (null != aMapLocationListener && !TextUtils.isEmpty(provinceName)
                                    && aMapLocation.getLocationType() != 6 && aMapLocation.getAccuracy() <= 600) {

                                if (gdLocationInfoListener!=null) {
                                    gdLocationInfoListener.onLocationSuccess(aMapLocation);
                                    // Clearing the listener after delivery means each request gets
                                    // at most one success call.
                                    gdLocationInfoListener = null;
                                    isLocating = false;
                                }
                                // Teardown runs even without a listener, as after
                                // checkNeedInitLocationUtils, and then only the cached fields are
                                // updated.
                                locationClient.unRegisterLocationListener(aMapLocationListener);
                                aMapLocationListener = null;
                                locationClient.stopLocation();
                                locationClient.onDestroy();
                                locationClient = null;
                            }
                        }
                    } else {
                        // Any non-zero SDK error code ends the request and is passed unchanged to
                        // onLocationFail.
                        stopLocation(aMapLocation.getErrorCode());
                    }
                } else {
                    Log.d("aMapLocation", "location is null");
                }
            }
        };

        locationClient.setLocationListener(aMapLocationListener);
    }

    /**
     * 重新开始定位
     */
    public static void startLocation() {
        // Does nothing when the client is null, as it is after a finished request, so
        // initGDLocation must run first.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.startLocation();
        }
    }

    /**
     * 定位失败,停止定位
     */
    public static void stopLocation() {
        stopLocation(NO_PERMISSION);
    }

    private static void stopLocation(int errorCode) {
        // After a teardown both are null, so repeated calls return here without notifying the
        // listener twice.
        if (aMapLocationListener == null || locationClient == null) {
            return;
        }
        locationClient.unRegisterLocationListener(aMapLocationListener);
       locationClient.stopLocation();
       locationClient.onDestroy();
       locationClient = null;
       aMapLocationListener = null;
       isLocating = false;
       if (gdLocationInfoListener!=null){
           // The listener is cleared before it is called, so if onLocationFail starts a new
           // request through getGDLocationInfo, the new listener is not wiped.
           GdLocationInfoListener listener = gdLocationInfoListener;
           gdLocationInfoListener = null;
           listener.onLocationFail(errorCode);
       }
    }

    /**
     * 定位参数
     */
    private static AMapLocationClientOption getLocalParmers() {
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息。
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        //该方法默认为false。
        mOption.setOnceLocation(false);
        //获取最近3s内精度最高的一次定位结果：
        //设置setOnceLocationLatest(boolean b)接口为true，启动定位时SDK会返回最近3s内精度最高的一次定位结果。
        //如果设置其为true，setOnceLocation(boolean b)接口也会被设置为true，反之不会，默认为false。
        mOption.setOnceLocationLatest(true);

        //设置是否返回地址信息（默认返回地址信息）
        mOption.setNeedAddress(true);

        //单位是毫秒，默认30000毫秒，建议超时时间不要低于8000毫秒。
        mOption.setHttpTimeOut(3000);

        //设置定位间隔,单位毫秒,默认为2000ms
        mOption.setInterval(3000);

        // This setter is static and applies to every AMap client, not only to the option built
        // here.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //关闭传感器
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setGpsFirst(true);
        mOption.setLocationCacheEnable(true);
        return mOption;
    }


    /**
     * 经纬度未知且距上次查询超过五小时时重新定位
     */
    public static void checkNeedInitLocationUtils(Context context) {
        // Either coordinate being zero counts as unknown; otherwise nothing is done.
        if (sLatitude==0 || sLongitude==0) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - lastQueryTime < FIVE_HOUR) {
                return;
            }

            // The time is recorded before locating, so a failed attempt also waits five hours
            // before the next retry.
            lastQueryTime = nowTime;

            // This call sets no listener, so its result only refreshes the cached fields.
            initGDLocation(context);
            startLocation();
        }
    }

    public static double getsLatitude() {
        return sLatitude;
    }

    public static double getsLongitude() {
        return sLongitude;
    }

    public static String getProvinceName() {
        return provinceName;
    }

    public static String getCityName() {
        return cityName;
    }

    public static String getAdCode() {
        return adCode;
    }

    /**
     * 获取定位的经纬度
     *
     * @param mContext
     */
    public static void getGDLocationInfo(Context mContext, GdLocationInfoListener listener) {
        // Replaces the listener of any request still in progress; the old listener is then never
        // called.
        gdLocationInfoListener = listener;
        initGDLocation(mContext);
        startLocation();
        isLocating = true;
    }

}
