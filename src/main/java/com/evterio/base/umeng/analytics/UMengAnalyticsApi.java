/*
 * Thin static wrappers over the Umeng MobclickAgent and UMConfigure calls, plus string constants
 * for page names and event ids. initUmengSDK has to run before the others. onResume/onPause and
 * onPageStart/onPageEnd work in pairs with the same context or page name.
 */
package com.evterio.base.umeng.analytics;

import android.content.Context;

import com.evterio.base.onair.OnAirConsts;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * 友盟数据统计
 */

public class UMengAnalyticsApi {
    public static String HOME  = "头条";
    public static String SPECIAL  = "专题页";
    public static String ADPAGE  = "H5外链";
    public static String LIVELISTPAGE  = "直播列表页";
    public static String REQUESTPAGE  = "点播详情页";
    public static String LIVEPAGE  = "直播详情页";
    public static String UGCPAGE  = "UGC报料页";
    public static String USERPAGE  = "用户信息页";
    public static String COMMENTPAGE  = "评论详情页";
    public static String SEARCHPAGE  = "搜索页";
    public static String QUXIANPAGE  = "区县页";
    public static String SPECIALLIST  = "专题列表页";


    public static String UGC  = "UGC";
    public static String COMMENT  = "COMMENT";//*评论*
    public static String SAVE  = "SAVE";//*收藏*
    public static String SHARE  = "SHARE";//*分享*
    public static String SEARCH = "SEARCH";

    /**
     * Initialises the common SDK with the app key from OnAirConsts, channel "onair" and device
     * type 1, then selects the normal statistics scenario.
     */
    public static void initUmengSDK(Context context){
        /**
         * 初始化common库
         * 参数1:上下文，不能为空
         * 参数2:【友盟+】 AppKey
         * 参数3:【友盟+】 Channel
         * 参数4:设备类型，1为手机
         * 参数5:Push推送业务的secret
         */
        UMConfigure.init(context,OnAirConsts.YOUMENG_APP_ID,"onair",1,"");

        // 设置普通统计场景类型
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);


    }

    public static void onResume(Context context){
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context){
        MobclickAgent.onPause(context);
    }

    /**
     * Starts timing a page, and a matching onPageEnd with the same name closes it.
     */
    public static void onPageStart(String pageName){
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName){
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Statistics sent after this call are attributed to userId until onProfileSignOff.
     */
    public static void onProfileSignIn(String userId){
        MobclickAgent.onProfileSignIn(userId);
    }

    public static void onProfileSignOff(){
        MobclickAgent.onProfileSignOff();
    }

    /**
     * params is a raw HashMap, passed straight through as the event's attributes.
     */
    public static void onDefineEvent(Context context,String eventId,HashMap params){
        MobclickAgent.onEvent(context, eventId ,params);
    }

    public static void onDefineEvent(Context context,String eventId){
        MobclickAgent.onEvent(context, eventId );
    }

}
