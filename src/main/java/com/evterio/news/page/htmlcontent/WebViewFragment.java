/*
 * Hosts a Tencent X5 WebView that loads the URL handed to newInstance, with a 4dp progress bar
 * placed inside it and a chrome client that shares that bar. initView configures the view, exposes
 * a JavaScript bridge and installs a client that keeps every http link inside this view, including
 * target="_blank" links that it rewrites after each page load. refreshCache runs during setup and
 * again on each resume; it appends the login state as JSON to the original user agent. Back
 * presses arrive over EventBus, registered in onCreateView and unregistered in onDestroy. The host
 * must forward activity results through onResult.
 */
package com.evterio.news.page.htmlcontent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebViewFragment extends BasePageFragment {
    /**
     * Argument key under which newInstance stores the URL that onCreateView reads back.
     */
    private static final String LOADURL = "load_url";
    private String url;
    private WebView x5WebView;
    private ProgressView progressView;
    /**
     * User agent captured before any change; refreshCache always builds from it, so repeated calls
     * replace the appended JSON instead of stacking it.
     */
    private String oldUserAgient;
    /**
     * Callback run at the end of each onPageFinished, after the injected scripts have been queued.
     */
    public interface OnLoadFinishListener{
        void onFinish();
    }
    private OnLoadFinishListener listener;

    public void setListener(OnLoadFinishListener listener) {
        this.listener = listener;
    }

    public static WebViewFragment newInstance(String loadUrl) {
        Bundle args = new Bundle();
        args.putString(LOADURL, loadUrl);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The URL must be read before initView, because initView ends by loading it.
        View view = inflater.inflate(R.layout.fehome_fragment_webview_layout, container, false);
        url = getArguments().getString(LOADURL);
        initView(view);
        // Needed for onBackPressed to receive BackPressedEvent; paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        return view;
    }

    private OpenFileWebChromeClient mOpenFileWebChromeClient;
    private void initView(View view) {
        x5WebView = (WebView) view.findViewById(R.id.x5WebView);
        // Full-width bar, 4dp high, starting at 10 and added as a child of the web view; the same
        // instance goes to the chrome client.
        progressView = new ProgressView(view.getContext());
        progressView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(view.getContext(), 4)));
        progressView.setColor(getActivity().getResources().getColor(R.color.blue));
        progressView.setProgress(10);
        x5WebView.addView(progressView);

        // Kept in a field because onResult forwards activity results to this client.
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(getActivity(),progressView);
        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);

        WebSettings webSetting = x5WebView.getSettings();
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);
        webSetting.setDisplayZoomControls(false);
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);
        webSetting.setSavePassword(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginsEnabled(true);
        //设置应用缓存
        webSetting.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8388608 bytes of application cache.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        webSetting.setAppCachePath(getActivity().getExternalCacheDir().getAbsolutePath());
        webSetting.setCacheMode(WebSettings.LOAD_NORMAL);
        //设置webview推荐使用的窗口，使html界面自适应屏幕
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDomStorageEnabled(true);
        // API 21 and up also gets mixed-content compatibility mode. API 19 and 20 get only
        // hardware layering. Anything older falls back to software layering.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            x5WebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            x5WebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < 19) {
            x5WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //调试模式
        WebView.setWebContentsDebuggingEnabled(true);
        // Must be read before refreshCache below, which appends to this value.
        oldUserAgient = webSetting.getUserAgentString();
        refreshCache();
        // Page scripts reach JavaScriptBridge under the global name "android".
        x5WebView.addJavascriptInterface(new JavaScriptBridge(getActivity()), "android");
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url2) {
                // The "newtab:" prefix comes from the script injected in onPageFinished; stripping
                // it loads the link's original href in this same view.
                if(!TextUtils.isEmpty(url2) && url2.startsWith("newtab:")) {
                    view.loadUrl(url2.replace("newtab:", ""));
                    return true;
                } else if(!TextUtils.isEmpty(url2) && (url2.startsWith("http") || url2.startsWith("https"))) {
                    view.loadUrl(url2);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url2);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Walks every anchor. Links whose target is _blank get "newtab:" prepended to
                // their href and their target set to _self, so clicks come back through
                // shouldOverrideUrlLoading instead of opening a new window.
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a');" +
                        " if (allLinks) {var i;for (i=0; i<allLinks.length; i++)" +
                        " {var link = allLinks[i];var target = link.getAttribute('target');" +
                        " if (target && target == '_blank') {link.href = 'newtab:'+link.href;" +
                        "link.setAttribute('target','_self');}}}");
                // Calls page-defined functions after load; they only take effect on pages that
                // declare them.
                view.loadUrl("javascript:funWithApp()");
                view.loadUrl("javascript:detailPageApp.hideLogoDiv();");
                super.onPageFinished(view,url);
                // setListener is optional, so the callback may be absent.
                if(listener != null)
                    listener.onFinish();
            }

        });
        // Converts the app font size to a text-zoom percentage before the first load, so the page
        // renders at that size from the start.
        int fontSize = zoom(RippleApi.getInstance().getCurrentFontSize());
        setTextZoom(fontSize);
        x5WebView.loadUrl(url);
    }

    /**
     * Value is a percentage, for example 100 for normal size; callable again after the page is
     * shown.
     */
    public void setTextZoom(int textZoom) {
        x5WebView.getSettings().setTextZoom(textZoom);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the user agent so login changes made while away reach the page on its next
        // request.
        refreshCache();
    }

    /**
     * Produces {"userinfo":{auth,userid,headimgUrl,nickname},"version":"1.0.0"}. A guest gets auth
     * "no", the current time in milliseconds as userid, the default head URL and the nickname
     * "游客". isLogined is read once, so all four fields agree.
     */
    public void  refreshCache(){
        JSONObject jsonObject = new JSONObject();
        JSONObject userInfo = new JSONObject();
        boolean isLogined = IService.getService(IUserData.class).isLogined();
        userInfo.put("auth", isLogined ? "yes" : "no");
        userInfo.put("userid", isLogined ? IService.getService(IUserData.class).getUserId() : System.currentTimeMillis()+"");
        userInfo.put("headimgUrl", isLogined ? IService.getService(IUserData.class).getUserHead() : OnAirConsts.defaultHeadUrl);
        userInfo.put("nickname", isLogined ? IService.getService(IUserData.class).getNickName() : "游客");
        jsonObject.put("userinfo", userInfo);
        jsonObject.put("version", "1.0.0");
        // The "#ys_app#" markers on both sides let the page cut the JSON out of the user agent.
        String newUserAgent = oldUserAgient + " #ys_app#"+jsonObject.toString()+ "#ys_app#";
        x5WebView.getSettings().setUserAgent(newUserAgent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked because onDestroy can run without onCreateView having created the view.
        if(x5WebView != null)
            x5WebView.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBackPressed(BackPressedEvent backPressedEvent){
        // Steps back through the page history first; only when there is none does it finish the
        // host activity.
        if(x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * The host activity must call this from its own onActivityResult so the chrome client receives
     * chosen files.
     */
    public void onResult(int requestCode,int resultCode,Intent data){
        mOpenFileWebChromeClient.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Maps font size 15→90, 17→100, 19→105, 21→110 percent; any other size gets 100.
     */
    private int zoom(int font){
        if(font == 15)
            return 90;
        if(font == 17)
            return 100;
        if(font == 19)
            return 105;
        if(font == 21)
            return 110;
        return 100;
    }
}
