/*
 * Exposes native actions to JavaScript in the detail WebView through @JavascriptInterface methods:
 * full-screen video, image previews, media number profiles, web pages, other news details, login,
 * sharing and content height reports. WebView calls these methods on a thread other than the UI
 * thread, so several of them wrap the work that opens screens or panels in HandlerUtils.post.
 * Height reports become WebviewHeightEvent posts on EventBus. The context is held through a
 * WeakReference so the bridge does not keep the hosting screen alive.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.news.R;
import com.evterio.news.model.PrewPicsModel;
import com.evterio.news.page.fullscreen.VideoFullScreenActivity;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

/**
 * 定义js调用的类
 */
public class JavaScriptBridge {

    private WeakReference<Context> contextWR;

    public JavaScriptBridge(Context context){
        contextWR=new WeakReference<>(context);
    }

    @JavascriptInterface
    public void fullScreen(String url, String title) {
        // Skips the launch when the context has been collected. FLAG_ACTIVITY_NO_HISTORY keeps the
        // full-screen player out of the back stack once the user leaves it.
        if(contextWR!=null&&contextWR.get()!=null) {
            Intent intent=new Intent();
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.setClass(contextWR.get(), VideoFullScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            contextWR.get().startActivity(intent);
        }
    }


    @JavascriptInterface
    public void resize(float height) {
        // Posts the height unchanged; getWebviewHeight posts the same event type from a JSON
        // payload.
        WebviewHeightEvent event = new WebviewHeightEvent();
        event.height = height;
        EventBus.getDefault().post(event);
    }

    /**
     * 标识是否为app内部h5页面
     */
    @JavascriptInterface
    public void isAppInner() {
        Log.d("TAG","open h5 is in app");

    }

    /**
     * 标识是否为app内部h5页面
     */
    @JavascriptInterface
    public void isAppInner(String url) {
        Log.d("TAG","open h5 is in app:"+url);

    }

    /**
     * 预览图片
     */
    @JavascriptInterface
    public void appPreviewImgs(String jsonInfo) {
        Log.d("TAG","prewview images: "+jsonInfo);
        final PrewPicsModel prewPicsModel=JSON.parseObject(jsonInfo, PrewPicsModel.class);
        // Shows the preview only when the JSON parses and carries at least one image; the context
        // must be an Activity for the cast below.
        if(prewPicsModel!=null&&prewPicsModel.getImags()!=null&&prewPicsModel.getImags().size()>0){
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    new ImageShowerUtil((Activity) contextWR.get()).show(prewPicsModel.getImags(),prewPicsModel.getIndex());
                }
            });
        }
    }

    /**
     * 打开媒体号详情
     */
    @JavascriptInterface
    public void toOfficialProfile(String jsonInfo) {
        Log.d("TAG","media number info: "+jsonInfo);
        JSONObject mediaNumObject =JSON.parseObject(jsonInfo);
        // The page's ofId value is passed as both the media number id and the fans id of the
        // profile screen.
        final String fansId = mediaNumObject.getString("ofId");
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", fansId);
                bundle.putString("FANS_ID", fansId);
                Router.launchUserMediaNumDetailActivity(contextWR.get(), bundle);
            }
        });

    }

    /**
     * 在app中打开通用web页面
     */
    @JavascriptInterface
    public void openCommonWeb(String url, String title) {
        WebViewActivity.launch(contextWR.get(), url,title);
    }

    /**
     * 打开资讯内容详情，原生内容页
     */
    @JavascriptInterface
    public void openNewContentDetail(String docId) {
        try {
            // The id arrives URL-encoded; after decoding, the value following docid= is extracted
            // and used as the document id. UTF-8 is a charset every Java platform must support, so
            // the catch should not run in practice.
            String decodeDocId=URLDecoder.decode(docId,"UTF-8");
            String totalDocId=UtilsTools.decodeUrlInfo(decodeDocId,"docid=");
            JumpUtils.jumpDetailNew(contextWR.get(),totalDocId);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sendShareAction(String url) {
        ShareInfo shareInfo = new ShareInfo();
        // Thumbnail and title are read from the URL's own query parameters; an empty title falls
        // back to the app name, and the description is always the base module's app name.
        shareInfo.imgUrl = UtilsTools.decodeUrlInfo(url, "thumbnail=");
        String title=UtilsTools.decodeUrlInfo(url, "title=");
        shareInfo.title = "".equals(title)?contextWR.get().getString(R.string.app_name):title;
        shareInfo.description = RippleApi.getInstance().getContext().getResources().getString(com.evterio.base.R.string.app_name);
        // Appends with &, which presumes url already has a query string, as the thumbnail and
        // title lookups above do.
        shareInfo.pathUrl = url + "&downloadTips=true";
        // 分享时添加分享监听事件
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
        //分享控件
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                IService.getService(IShare.class).share((Activity) contextWR.get(), shareInfo);
            }
        });

    }

    @JavascriptInterface
    public void appShare(String jsonData) {
        JSONObject jsonObject= JSON.parseObject(jsonData);
        String imgUrl="";
        String title="";
        String desc="";
        String link="";
        // Each of imgUrl, title, desc and link is optional and stays an empty string when its key
        // is missing.
        if(jsonObject.containsKey("imgUrl")){
            imgUrl=jsonObject.getString("imgUrl");
        }
        if(jsonObject.containsKey("title")){
            title=jsonObject.getString("title");
        }
        if(jsonObject.containsKey("desc")){
            desc=jsonObject.getString("desc");
        }
        if(jsonObject.containsKey("link")){
            link=jsonObject.getString("link");
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        UtilsTools.decodeUrlInfo(jsonData, "title=");
        shareInfo.title = title;
        shareInfo.description = desc;
        // An empty link gives an empty path; otherwise downloadTips=true is appended with ? or &,
        // so /a becomes /a?downloadTips=true and /a?id=3 becomes /a?id=3&downloadTips=true.
        shareInfo.pathUrl = TextUtils.isEmpty(link) ? "" : link + (link.contains("?") ? "&" : "?") + "downloadTips=true";
        shareInfo.isWebShare = true;
        // 分享时添加分享监听事件
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
        //分享控件
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                IService.getService(IShare.class).share((Activity) contextWR.get(), shareInfo);
            }
        });
    }

    @JavascriptInterface
    public void login(){
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // The Router flag is set before the login screen launches, inside the same posted
                // task.
                Router.ACTION_LOGIN_TYPE = true;
                Router.launchLoginActivity(contextWR.get());
            }
        });
    }

    @JavascriptInterface
    public void getWebviewHeight(String data) {
        JSONObject heightObject = JSON.parseObject(data);
        // Expects JSON such as {"index": 800}; the index value becomes the event height, and a
        // payload without index posts nothing.
        if (heightObject != null && heightObject.containsKey("index")) {
            int height = heightObject.getInteger("index");
            WebviewHeightEvent webviewHeightEvent = new WebviewHeightEvent();
            webviewHeightEvent.height = height;
            EventBus.getDefault().post(webviewHeightEvent);
        }
    }

}
