/*
 * Shows a news article in an embedded WebView whose user agent carries a JSON block of the current
 * user's login info, and exposes a JavaScriptBridge to page scripts under the name "android".
 * load() records the host of the URL it opens. Later link taps to another host go out through an
 * ACTION_VIEW intent, while same-host links load in place. When each page finishes, the view calls
 * the page's funWithApp() script function and then the optional OnLoadFinishListener. Text zoom
 * follows the app's current font size from construction onward, and destroy() detaches and
 * releases the WebView.
 */
package com.evterio.news.page.newsdetail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.R;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NewDetailWebView extends FrameLayout {

    private WebView x5WebView;
    /**
     * User agent read before any change; refreshCache always appends to this base, so calling it
     * again replaces the JSON block instead of stacking a second one.
     */
    private String oldUserAgient;
    /**
     * Host of the last URL given to load(); while null, every link tap stays inside this view.
     */
    private String loadedHost;

    public NewDetailWebView(@NonNull Context context) {
        this(context, null);
    }

    public NewDetailWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.new_detail_withcomment_webitem_layout, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initWebView();
    }

    private void initWebView() {
        x5WebView = findViewById(R.id.x5WebView);

        x5WebView.setDrawingCacheEnabled(true);
        WebChromeClient webChromeClient = new WebChromeClient();
        x5WebView.setWebChromeClient(webChromeClient);
        WebSettings mWebSettings = x5WebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(false);
        mWebSettings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            x5WebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebSettings.setDefaultTextEncodingName("utf-8");

        //设置是否启用 DOM 存储 API。该设置默认关闭。启用时，由 HTML5 DOM 存储 API 支持的 JavaScript API 可产生功效。
        mWebSettings.setDomStorageEnabled(true);

        // Must run before refreshCache below, which builds the new user agent from this value.
        oldUserAgient = mWebSettings.getUserAgentString();       //获取原有的userAgent；

        refreshCache();
        // Page scripts reach the bridge object as window.android.
        x5WebView.addJavascriptInterface(new JavaScriptBridge(getContext()), "android");
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // With loadedHost "a.com", a link to "b.com/x" opens outside, as does a link with
                // no host, since equals(null) is false. A link to "a.com/y" falls through and
                // loads here.
                if (loadedHost != null && !loadedHost.equals(Uri.parse(s).getHost())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    // Needed because getContext() may not be an Activity, and starting an activity
                    // from a non-Activity context needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("yzp", "no activity for url: " + s);
                    }
                    // Returning true tells the WebView the URL was handled, so it does not load it
                    // itself.
                    return true;
                }
                // 在WebView中加载URL,而不是由浏览器去加载
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling the handler stops loading any page whose certificate failed.
                sslErrorHandler.cancel();
            }


            @Override
            public void onPageFinished(WebView view, String url) {

                // Runs on every finished page, including in-view navigations, so the page must
                // define funWithApp for the call to do anything.
                view.loadUrl("javascript:funWithApp()");
                super.onPageFinished(view, url);
                if (onLoadFinishListener != null) onLoadFinishListener.onFinish();
            }
        });

        // Maps the app font size to a zoom percentage, for example 19 to 105.
        int fontSize = zoom(RippleApi.getInstance().getCurrentFontSize());
        setTextZoom(fontSize);
    }


    /**
     * Serializes auth, userid, headimgUrl and nickname into "<old UA>
     * #ys_app#{\"userinfo\":{...},\"version\":\"1.0.0\"}#ys_app#" for pages loaded after the call.
     * When logged out, auth is "no", userid is the current millisecond time, and the default head
     * URL and guest nickname are used.
     */
    public void refreshCache() {
        JSONObject jsonObject = new JSONObject();

        JSONObject param = new JSONObject();

        // Login state is read once, so all four fields below agree with each other.
        boolean isLogined = IService.getService(IUserData.class).isLogined();
        param.put("auth", isLogined ? "yes" : "no");
        param.put("userid", isLogined ? IService.getService(IUserData.class).getUserId() : (System.currentTimeMillis() + ""));
        param.put("headimgUrl", isLogined ? IService.getService(IUserData.class).getUserHead() : OnAirConsts.defaultHeadUrl);
        param.put("nickname", isLogined ? IService.getService(IUserData.class).getNickName() : "游客");

        jsonObject.put("userinfo", param);
        jsonObject.put("version", "1.0.0");
        String newUserAgient = oldUserAgient + " #ys_app#" + jsonObject.toString() + "#ys_app#";
        x5WebView.getSettings().setUserAgent(newUserAgient);       //设置新的userAgent

    }


    public interface OnLoadFinishListener {
        void onFinish();
    }

    private OnLoadFinishListener onLoadFinishListener;

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    /**
     * Value is a percentage of the default text size, where 100 means unscaled.
     */
    public void setTextZoom(int textZoom) {
        x5WebView.getSettings().setTextZoom(textZoom);
    }


    public void load(String realUrl) {
        Log.e("yzp", "----- url: " + realUrl);
        // The host is set before loading so that link checks in shouldOverrideUrlLoading compare
        // against this page; a null URL clears it.
        loadedHost = realUrl == null ? null : Uri.parse(realUrl).getHost();
        x5WebView.loadUrl(realUrl);
    }

    public void destroy() {
        if (x5WebView != null) {
            // Detached from this layout before being destroyed.
            removeView(x5WebView);
            x5WebView.destroy();
        }
    }

    /**
     * Only font sizes 15, 17, 19 and 21 are mapped, to 90, 100, 105 and 110 percent; any other
     * size keeps the default 100.
     */
    private int zoom(int currentTextSize) {
        int zoom = 100;

        switch (currentTextSize) {
            case 15:
                zoom = 90;
                break;
            case 17:
                zoom = 100;
                break;
            case 19:
                zoom = 105;
                break;
            case 21:
                zoom = 110;
                break;
        }
        return zoom;
    }
}
