/*
 * Builds endpoint URL strings for TV and radio listings by joining a base address, an API path and
 * the app-code suffix from OnAirConsts. The first three methods take the base from publicUrl(),
 * the rest from the PUBLIC constant, and some add query parameters after "&".
 */
package com.evterio.tvandradio.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    public static String queryTvRadioPrograms(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryTvRadioPrograms" + OnAirConsts.faBuAppCode();
    }

    public static String tvPlusQueryPage(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/tvPlusQueryPage" + OnAirConsts.faBuAppCode();
    }

    public static String queryPage(){
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/listenRadio/queryPage" + OnAirConsts.faBuAppCode();
    }

    /**
     * 直播页面广播列表：广播和电视列表
     */
    public static String queryLive4Page() {
        return OnAirConsts.PUBLIC + "api/xy/app/v1/getLive4Page" + OnAirConsts.faBuAppCode();
    }

    /**
     * 电台、电视台 横向列表
     */
    public static String queryHorTv(String radioOrTv) {
        // Only an exact "电视" match picks the TV label. Any other text falls through to 广播, and a
        // null argument throws NullPointerException.
        if (radioOrTv.equals("电视")){
            return OnAirConsts.PUBLIC + "api/xy/toc/v1/queryLivePage" + OnAirConsts.faBuAppCode() + "&labelName=电视";
        }else {
            return OnAirConsts.PUBLIC + "api/xy/toc/v1/queryLivePage" + OnAirConsts.faBuAppCode() + "&labelName=广播";
        }
    }

    /**
     * 产品列表（分组列表）
     */
    public static String queryTv(String radioOrTv) {
        // The TV/radio split matches queryHorTv, but this one targets the v3 group endpoint.
        if (radioOrTv.equals("电视")){
            return OnAirConsts.PUBLIC + "api/xy/toc/v3/queryCompanyGroup" + OnAirConsts.faBuAppCode() + "&labelName=电视";
        }else {
            return OnAirConsts.PUBLIC + "api/xy/toc/v3/queryCompanyGroup" + OnAirConsts.faBuAppCode() + "&labelName=广播";
        }
    }

    public static String queryLiveTabs(String type){
        // The type is joined as given, so null yields the literal "null".
        return OnAirConsts.PUBLIC + "api/xy/app/v1/getLiveLabel4page" + OnAirConsts.faBuAppCode() + "&type=" + type;
    }
}
