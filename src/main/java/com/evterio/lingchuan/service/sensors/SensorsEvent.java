/*
 * Holds the event names that SensorsImpl passes to the Sensors Data track call, one constant per
 * tracked user action, with a trailing note naming that action.
 */
package com.evterio.lingchuan.service.sensors;

public class SensorsEvent {
    /**
     * Each value is sent verbatim as the event name, so changing a value changes the event that
     * gets recorded.
     */
    public static final String REGISTER = "register";//注册
    public static final String LOGIN = "login";//登录
    public static final String MAIN_COLUMN_CLICK = "mainColumnClick";//点击主栏目
    public static final String RECOMMEND_COLUMN_CLICK = "recommendColumnClick";//点击推荐栏目
    public static final String NEWS_READ = "newsRead";//点击新闻阅读
    public static final String FIND_COLUMN_CLICK = "findColumnClick";//点击发现栏目
    public static final String WATCH_VIDEO = "watchVideo";//点击观看视频
    public static final String WATCH_LIVE = "watchLive";//点击观看直播
    public static final String GOVERNMENT_CLICK = "governmentClick";//点击政务内容
    public static final String AREA_CLICK = "areaClick";//点击区县
    public static final String SEARCH = "search";//搜索
    public static final String SHARE = "share";//分享
}
