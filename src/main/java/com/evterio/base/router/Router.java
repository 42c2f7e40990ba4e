/*
 * Starts screens of other modules by their fully qualified class name, so callers need no
 * compile-time reference to those classes. Each public launcher, except the one that forwards a
 * path to another router, passes a fixed target name, an optional Bundle of extras and a from-push
 * flag into launch. launch checks the context, builds an explicit Intent inside the app's own
 * package, decides on the new-task flag and reports failure only through the log. The two public
 * static booleans are mutable shared state, and nothing here resets them.
 */
package com.evterio.base.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 页面跳转入口（显式 Intent，按类名启动，模块之间不产生编译依赖）
 * 非 Activity 的 Context 或来自推送时加 FLAG_ACTIVITY_NEW_TASK
 */
public class Router {

    private static final String TAG = "Router";

    /**
     * 活动页登录后是否需要回到活动页
     */
    public static boolean ACTION_LOGIN_TYPE = false;
    /**
     * 是否从新时代文明实践中心进入
     */
    public static boolean NEW_TIMES_PAGE = false;

    /**
     * Targets are plain strings resolved at run time, so a moved or renamed activity shows up only
     * as a logged ActivityNotFoundException, never as a build error.
     */
    private static final String LOGIN = "com.evterio.usercenter.login.LoginActivity";
    private static final String START_LIVE = "com.evterio.live.StartLiveActivity";
    private static final String MY_UGC = "com.evterio.ugc.myugc.MyUgcActivity";
    private static final String USER_MEDIA_NUM_DETAIL = "com.evterio.medianumber.UserMediaNumberDetailActivity";
    private static final String UGC_CREATE = "com.evterio.ugc.createugc.UgcCreateActivity";
    private static final String DYNAMIC_DETAIL = "com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity";
    /**
     * A route path rather than a class name; it is only handed to the other router and never goes
     * through launch.
     */
    private static final String COMMON_UGC_PATH = "/ugc/UgcCommonActivity";
    private static final String NEW_NOTE_DETAIL = "com.evterio.seedingmaster.page.notedetail.NoteDetailActivity";
    private static final String CIRCLE_DYNAMICS = "com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity";
    private static final String MY_MEDIA_NUM = "com.evterio.usercenter.focus.MyFocusActivity";
    private static final String LABEL_DETAIL = "com.evterio.seedingmaster.page.masterdetail.MasterDetailActivity";
    private static final String LIVE_DETAIL = "com.evterio.news.page.livedetail.LiveDetailActivity";
    private static final String POST_DETAIL = "com.evterio.ugc.ugcdetail.PostingDetailActivity";
    private static final String CHAT = "com.evterio.chat.ChatActivity";
    private static final String ACTION_WEBVIEW = "com.evterio.newtimes_center.page.recruit.ui.ActionWebViewActivity";
    private static final String NEW_TIMES_HOME = "com.evterio.newtimes_center.page.home.NewTimesHomeActivity";
    private static final String MEDIA_NUM_NEWS = "com.evterio.news.page.newsdetail.CommonNewsDetailActivity";
    private static final String WEB_VIEW = "com.evterio.news.page.htmlcontent.WebViewActivity";
    private static final String VIDEO_DETAIL = "com.evterio.news.page.videodetail.VideoDetailActivity";
    private static final String PICS_COLLECTION = "com.evterio.news.page.piccollection.PicturesCollectionActivity";

    /**
     * 登录
     */
    public static void launchLoginActivity(Context context) {
        // Launchers without a fromPush parameter pass false, so they add the new-task flag only
        // when the context is not an Activity.
        launch(context, LOGIN, null, false);
    }

    /**
     * 开始直播
     */
    public static void launchStartLiveActivity(Context context) {
        launch(context, START_LIVE, null, false);
    }

    /**
     * 我的爆料
     */
    public static void launchMyUgcActivity(Context context) {
        launch(context, MY_UGC, null, false);
    }

    /**
     * 用户/媒体号主页（MEDIA_NUM_ID、FANS_ID）
     */
    public static void launchUserMediaNumDetailActivity(Context context, Bundle bundle) {
        // Bundle keys listed in the launchers' doc comments are read by the target screen, not
        // checked here; a null bundle just means no extras.
        launch(context, USER_MEDIA_NUM_DETAIL, bundle, false);
    }

    /**
     * 发布爆料/动态
     */
    public static void launchUgcCreateActivity(Context context, Bundle bundle) {
        launch(context, UGC_CREATE, bundle, false);
    }

    /**
     * 动态详情（docId、circleId、userId）
     */
    public static void launchDynamicdetailActivity(Context context, Bundle bundle) {
        launch(context, DYNAMIC_DETAIL, bundle, false);
    }

    /**
     * 爆料列表，走 ARouter 路由 /ugc/UgcCommonActivity
     */
    public static void launchCommonUgcActivity(Context context, Bundle bundle) {
        // Forwards only the path and bundle; the context is not passed on, and none of launch's
        // null check or flag handling applies here.
        com.evterio.base.arouter.Router.startActivity(COMMON_UGC_PATH, bundle);
    }

    /**
     * 帖子详情（info、type、isCache）
     */
    public static void launchNewNoteDetailActivity(Context context, Bundle bundle) {
        launch(context, NEW_NOTE_DETAIL, bundle, false);
    }

    /**
     * 圈子动态（CIRCLE_NAME、CIRCLE_ID、CIRCLE_COMPANYID）
     */
    public static void launchCircleDynamicsActivity(Context context, Bundle bundle) {
        launch(context, CIRCLE_DYNAMICS, bundle, false);
    }

    /**
     * 我的关注（媒体号、主播）
     */
    public static void launchMyMediaNumActivity(Context context, Bundle bundle) {
        launch(context, MY_MEDIA_NUM, bundle, false);
    }

    /**
     * 标签详情（LABEL_INFO、LABEL_TYPE、NAME_PINYIN）
     */
    public static void launchLabelDetailActivity(Context context, Bundle bundle) {
        launch(context, LABEL_DETAIL, bundle, false);
    }

    /**
     * 直播详情（LIVE_ID）
     */
    public static void launchLiveDetailActivity(Context context, Bundle bundle) {
        launch(context, LIVE_DETAIL, bundle, false);
    }

    /**
     * 爆料详情（info、type、pageType）
     */
    public static void launchPostDetailActivity(Context context, Bundle bundle) {
        launch(context, POST_DETAIL, bundle, false);
    }

    /**
     * 聊天
     */
    public static void launchChatActivity(Context context, Bundle bundle) {
        launch(context, CHAT, bundle, false);
    }

    /**
     * 活动网页（WEB_URL、WEB_TITLE）
     */
    public static void launchActionWebvewActivity(Context context, Bundle bundle) {
        launch(context, ACTION_WEBVIEW, bundle, false);
    }

    /**
     * 新时代文明实践中心首页
     */
    public static void launchNewTimesHomeActivity(Context context, Bundle bundle) {
        launch(context, NEW_TIMES_HOME, bundle, false);
    }

    /**
     * 图文详情（DOC_ID）
     */
    public static void launchMediaNumNewsActivity(Context context, Bundle bundle, boolean fromPush) {
        // A fromPush of true forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
        launch(context, MEDIA_NUM_NEWS, bundle, fromPush);
    }

    /**
     * 网页（WEB_URL、WEB_TITLE）
     */
    public static void launchWebViewActivity(Context context, Bundle bundle, boolean fromPush) {
        launch(context, WEB_VIEW, bundle, fromPush);
    }

    /**
     * 视频详情（DOC_ID）
     */
    public static void launchVideodetailActivity(Context context, Bundle bundle, boolean fromPush) {
        launch(context, VIDEO_DETAIL, bundle, fromPush);
    }

    /**
     * 图集（DOC_ID）
     */
    public static void launchPicsCollectionActivity(Context context, Bundle bundle, boolean fromPush) {
        launch(context, PICS_COLLECTION, bundle, fromPush);
    }

    /**
     * 按类名启动页面
     *
     * @return 是否成功启动
     */
    private static boolean launch(Context context, String className, Bundle bundle, boolean fromPush) {
        // A null context is logged and reported as false rather than thrown, and the public
        // launchers discard that result.
        if (context == null) {
            Log.e(TAG, "context is null, cannot open " + className);
            return false;
        }
        Intent intent = new Intent();
        // The package comes from the caller's context, so the target must be declared in the same
        // application package; setClassName does not check that the target exists.
        intent.setClassName(context.getPackageName(), className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Android expects FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application or Service; otherwise startActivity can fail with an
        // exception.
        if (fromPush || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only ActivityNotFoundException is caught; other exceptions from startActivity, such as a
        // SecurityException, still propagate.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "activity not found: " + className, e);
            return false;
        }
    }
}
