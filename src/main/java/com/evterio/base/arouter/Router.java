package com.evterio.base.arouter;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter 路由跳转封装
 */
public class Router {

    /**
     * 按路由路径打开页面
     *
     * @param path   路由路径，如 /usercenter/UserAgreementActivity
     * @param bundle 参数，可为 null
     */
    public static void startActivity(String path, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        ARouter.getInstance().build(path).with(bundle).navigation();
    }
}
