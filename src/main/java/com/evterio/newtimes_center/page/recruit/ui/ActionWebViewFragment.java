/*
 * Configures an X5 web view that loads a single URL and passes the signed-in user's identity to
 * the page. The identity is appended to the user agent as JSON between #ys_app# markers. The web
 * view client dials tel: links, sends links to other hosts to an external app, cancels pages with
 * SSL errors and reports when a page finishes loading. When the screen resumes after a login, the
 * fragment rebuilds the user agent and reloads. Text zoom follows the app's font size setting, and
 * file-chooser results come back through onResult.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.news.R;
import com.evterio.news.page.htmlcontent.OpenFileWebChromeClient;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ActionWebViewFragment extends BasePageFragment {

    /**
     * Created in onCreateView. Any method that touches the view, including getWebView, setTextZoom
     * and onResult, needs that to have happened.
     */
    private WebView x5WebView;
    private ProgressView progressView;
    private String url;
    /**
     * Holds the user agent as it was before the identity was appended. reloadWebView builds on it,
     * so the marker block is replaced rather than added a second time.
     */
    private String oldUserAgient;

    /**
     * Called from onPageFinished when set. It stays null unless a caller sets it.
     */
    private ActionWebViewFragment.OnLoadFinishListener listener;

    public void setListener(ActionWebViewFragment.OnLoadFinishListener listener) {
        this.listener = listener;
    }

    private OpenFileWebChromeClient mOpenFileWebChromeClient;

    /**
     * The arguments bundle lets the fragment system recreate the fragment with the same URL. The
     * title argument is stored but is not read in this class.
     */
    public static ActionWebViewFragment newInstance(String loadUrl, String title) {
        Bundle arguments = new Bundle();
        arguments.putString("loadUrl", loadUrl);
        arguments.putString("title", title);
        ActionWebViewFragment fragment = new ActionWebViewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_webview_layout, container, false);
        url = getArguments().getString("loadUrl");
        initView(view);
        return view;
    }

    private void initView(View view) {
        x5WebView = view.findViewById(R.id.x5WebView);
        x5WebView.setDrawingCacheEnabled(true);
        progressView = new ProgressView(view.getContext());
        // A thin progress bar, 4 dp high, laid over the top of the web view. The chrome client
        // moves it as the page loads.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(view.getContext(), 4)));
        progressView.setColor(getActivity().getResources().getColor(R.color.blue));
        // Starts at 10 so the bar is visible before the first progress report arrives.
        progressView.setProgress(10);
        x5WebView.addView(progressView);
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(getActivity(), progressView);
        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);

        WebSettings webSettings = x5WebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setDisplayZoomControls(false);
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);
        webSettings.setSavePassword(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCachePath(getContext().getExternalCacheDir().getAbsolutePath());
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        //设置页面支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        // Mixed-content mode is only set on API 21 and above. Older versions keep their defaults.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        oldUserAgient = webSettings.getUserAgentString();

        JSONObject user_agent = new JSONObject();
        JSONObject userJson = new JSONObject();
        // The user agent ends up as the original string followed by a block like
        // #ys_app#{"userinfo":{"auth":"no",...},"version":"1.0.0"}#ys_app#. Pages can read login
        // state, user id, avatar, nickname and app code from it.
        userJson.put("auth", IService.getService(IUserData.class).isLogined() ? "yes" : "no");
        userJson.put("userid", IService.getService(IUserData.class).getUserId());
        userJson.put("headimgUrl", IService.getService(IUserData.class).getUserHead());
        userJson.put("nickname", IService.getService(IUserData.class).getNickName());
        userJson.put("appcode", OnAirConsts.APP_CODE);
        user_agent.put("userinfo", userJson);
        user_agent.put("version", "1.0.0");
        webSettings.setUserAgent(oldUserAgient + " #ys_app#" + user_agent.toString() + "#ys_app#");

        JavaScriptBridge javaScriptBridge = new JavaScriptBridge(getContext());
        // JavaScriptBridge methods are exposed to page scripts under the name android.
        x5WebView.addJavascriptInterface(javaScriptBridge, "android");
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                // Phone links open the dialer instead of loading. Everything after the last colon
                // becomes the number, so tel:123 dials 123.
                if (str.startsWith("tel:")) {
                    Uri uri = Uri.parse("tel:" + str.substring(str.lastIndexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                // A link whose host differs from the loaded URL's host opens in another app. For
                // example, while on a.example, a link to b.example goes to ACTION_VIEW, and a link
                // without a host, such as mailto:, does too. When url is null this check is
                // skipped and the web view loads the link itself.
                String loadedHost = url == null ? null : Uri.parse(url).getHost();
                if (loadedHost != null && !loadedHost.equals(Uri.parse(str).getHost())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e("ActionWebViewFragment", "no activity for url: " + str);
                    }
                    // The link counts as handled even when no app can open it, so the web view
                    // never loads it.
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load whenever the certificate check fails.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });

        // Must run after the settings are applied and before loadUrl, so the first render already
        // uses the chosen zoom.
        setTextZoom(zoom(RippleApi.getInstance().getCurrentFontSize()));
        Logger.e("======webViewUrl000", url);
        x5WebView.loadUrl(url);
    }

    /**
     * 设置WebView的文字缩放比例
     */
    public void setTextZoom(int textZoom) {
        WebSettings webSetting = x5WebView.getSettings();
        webSetting.setTextZoom(textZoom);
    }

    public WebView getWebView() {
        return x5WebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload happens only when the user is logged in and the flag is set, and the flag is
        // then cleared so later resumes do not reload again.
        if (IService.getService(IUserData.class).isLogined() && Router.ACTION_LOGIN_TYPE) {
            reloadWebView();
            Router.ACTION_LOGIN_TYPE = false;
        }
    }

    /**
     * 登录成功后，刷新WebView
     */
    private void reloadWebView() {
        // Mirrors the block built in initView, but sets auth to yes because it only runs when a
        // login is in effect. The result is appended to oldUserAgient, then the current page is
        // reloaded.
        JSONObject user_agent = new JSONObject();
        JSONObject userJson = new JSONObject();
        userJson.put("auth", "yes");
        userJson.put("userid", IService.getService(IUserData.class).getUserId());
        userJson.put("headimgUrl", IService.getService(IUserData.class).getUserHead());
        userJson.put("nickname", IService.getService(IUserData.class).getNickName());
        userJson.put("appcode", OnAirConsts.APP_CODE);
        user_agent.put("userinfo", userJson);
        user_agent.put("version", "1.0.0");
        String newUserAgent = oldUserAgient + " #ys_app#" + user_agent.toString() + "#ys_app#";
        x5WebView.getSettings().setUserAgent(newUserAgent);
        x5WebView.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is released when the fragment is destroyed. It is null if onCreateView
        // never ran.
        if (x5WebView != null) {
            x5WebView.destroy();
        }
    }

    public interface OnLoadFinishListener {
        void onFinish();
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        mOpenFileWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the app font sizes 15, 17, 19 and 21 to text zoom 90, 100, 105 and 110 percent. Any
     * other size, for example 16, keeps 100.
     */
    private int zoom(int fontSize) {
        int textZoom = 100;
        if (fontSize == 15) {
            textZoom = 90;
        } else if (fontSize == 17) {
            textZoom = 100;
        } else if (fontSize == 19) {
            textZoom = 105;
        } else if (fontSize == 21) {
            textZoom = 110;
        }
        return textZoom;
    }
}
