/*
 * Holds the url to open, plus four constant Android package names of shopping apps.
 */
package com.evterio.base.service.market;

public class MarketInfo {
    //淘宝
    public static final String TAOBAO = "com.taobao.taobao";
    //京东
    public static final String JD = "com.jingdong.app.mall";
    //拼多多
    public static final String PDD = "com.xunmeng.pinduoduo";
    //天猫
    public static final String TMALL = "com.tmall.wireless";

    public String url;// 跳转的具体Url
}
