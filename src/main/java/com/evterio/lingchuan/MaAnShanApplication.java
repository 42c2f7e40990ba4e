/*
 * Sets up the process-wide environment when the app starts. attachBaseContext installs MultiDex
 * before any other code runs. onCreate then initializes RippleApi in every process, but starts the
 * rest only in the main process: services, preferences, analytics, sharing, the nine-grid view,
 * the X5 web kernel, push, leak detection, routing, crash reporting, Sensors data, the recorder
 * base, the LitePal database and a reset download id. The isDeBug field drives both ARouter's
 * debug switches and Bugly's debug flag. initX5 starts the X5 environment only when its core is
 * not yet initialized, and logs the callback results.
 */
package com.evterio.lingchuan;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.sensors.SensorsApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ProcessUtils;
import com.evterio.lingchuan.service.ServiceImp;
import com.evterio.recorder.BaseApplication;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.ugc.thirdlibrary.NineGridVidew;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import org.litepal.LitePal;

public class MaAnShanApplication extends Application {
    private static final String APP_NAME = OnAirConsts.APP_DIR;
    /**
     * Set to true here and never reassigned in this class, so the ARouter debug switches and
     * Bugly's debug mode are always on.
     */
    private boolean isDeBug = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the main-process check, so every process of the app performs this init, not
        // just the main one.
        RippleApi.getInstance().init(this, APP_NAME);
        //初始化服务和一些三方库
        if (ProcessUtils.isMainProcess()) {
            // Called only to build the singleton; the returned instance is not kept.
            ServiceImp.getInstance();
            SpManager.init(this);
            //友盟sdk初始化
            UMengAnalyticsApi.initUmengSDK(this);
            //分享sdk初始化
            UMengShareApi.getInstance();
            //初始化九宫格
            NineGridVidew.getInstance().init();
            //x5内核加载
            initX5();
            // The push implementation is looked up through the IService registry and then
            // initialized.
            IService.getService(IPush.class).init();
            LeakCanary.install(this);
            if (isDeBug) {
                // 打印日志的开关
                ARouter.openLog();
                // Both switches are set before ARouter.init below so that they apply to it.
                ARouter.openDebug();
            }
            //路由器的初始化
            ARouter.init(MaAnShanApplication.this);
            //Bugly初始化
            CrashReport.initCrashReport(getApplicationContext(), OnAirConsts.BUGLY_APP_ID, isDeBug);
            //神策数据初始化
            SensorsApi.initSensorsDataSDK(this);
            BaseApplication.init(this);
            LitePal.initialize(this);
            // Each main-process start overwrites this key with 0; the cast makes the stored value
            // a long rather than an int.
            SpManager.getInstance().set("DOWNLOAD_ID_KEY", (long) 0);
        }
    }

    /**
     * Configures X5 to download even without Wi-Fi, then calls initX5Environment only if the TBS
     * core is not yet initialized. The callback only logs whether view and core init have
     * finished, under the tag "TAG".
     */
    private void initX5() {
        String webViewTag = "TAG";
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Log.d(webViewTag, "onViewInitFinished: x5内核初始化:" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d(webViewTag, "onCoreInitFinished: x5内核初始化");
            }
        };
        // If the core is already initialized, nothing is started and only a log line is written.
        if (QbSdk.isTbsCoreInited()) {
            Log.d(webViewTag, "QbSdk.isTbsCoreInited: true" + " 已经加载x5内核");
        } else {
            Log.d(webViewTag, "QbSdk.isTbsCoreInited: false" + " 还没加载x5内核");
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.initX5Environment(this, cb);
        }
    }
}
