/*
 * Opens the released build of one WeChat mini program from an Activity, or shows a toast instead
 * when WeChat is not installed.
 */
package com.evterio.newtimes_center.page.utils;

import android.app.Activity;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信小程序跳转（知识大讲堂）
 */
public class WechatUtils {

    /**
     * 知识大讲堂小程序原始 id
     */
    private static final String KNOWLEDGE_ROUTINE_ID = "gh_knowledge_routine";

    public static void jumpSmallRoutine(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, OnAirConsts.WECHAT_APP_ID);
        // The request is only sent when WeChat is installed; otherwise the method shows a toast
        // and returns without sending.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The mini program is addressed by its original id, which is passed as the request's
        // userName.
        req.userName = KNOWLEDGE_ROUTINE_ID;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
