/*
 * Hosts ActionWebViewFragment in a white-topped screen whose back, close and share buttons act on
 * the fragment's web view. Share asks the loaded page for its share data through JavaScript, then
 * passes that data to the share service, with a download flag added to the URL. Key, back-press
 * and activity-result events are handled here and routed to the fragment or its web view. The
 * fragment must be attached before any button or key handler runs, because each of them reads
 * webViewFragment directly.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionWebViewActivity extends BaseActivity {

    /**
     * Either restored from the fragment manager after recreation or created once in onCreate.
     */
    private ActionWebViewFragment webViewFragment;
    /**
     * Starts as the launch URL. The page's share reply can overwrite it, and doShare builds the
     * shared and copied link from whatever value it holds at that moment.
     */
    private String url;
    private String titleStr;
    private String shareTitle;
    private String shareDes;
    private String shareImgUrl;

    /**
     * The WEB_URL and WEB_TITLE keys must match the ones onCreate reads back.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, ActionWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        bundle.putString("WEB_TITLE", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.fehome_activity_webview_layout);
        setImmersiveStatusBar(false, ContextCompat.getColor(this, R.color.white));
        StatusBarUtil.darkMode(this);
        // Expects the extras that launch puts in the intent. An intent started without extras
        // fails here.
        url = getIntent().getExtras().getString("WEB_URL");
        titleStr = getIntent().getExtras().getString("WEB_TITLE");
        initTitle();

        // After recreation the fragment manager has already restored the fragment in
        // R.id.container. Looking it up first stops a second copy from being added on top.
        if (savedInstanceState != null) {
            webViewFragment = (ActionWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (webViewFragment == null) {
            webViewFragment = ActionWebViewFragment.newInstance(url, titleStr);
            getSupportFragmentManager().beginTransaction().add(R.id.container, webViewFragment).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        // The fragment's onResume reloads with the logged-in identity only while this flag is
        // true. Clearing it on open means only a later login-related set of the flag triggers that
        // reload.
        Router.ACTION_LOGIN_TYPE = false;
        RelativeLayout webTopLayout = findViewById(R.id.webTopLayout);
        webTopLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        ImageView back = findViewById(R.id.leftButton);
        back.setVisibility(View.VISIBLE);
        ImageView close = findViewById(R.id.close_webview);
        close.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.base_icon_back_black);
        close.setImageResource(R.drawable.base_icon_close_black);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionWebViewActivity.this.finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the page history first and closes the screen only when there
                // is no history left.
                WebView x5WebView = webViewFragment.getWebView();
                if (x5WebView.canGoBack()) {
                    x5WebView.goBack();
                } else {
                    ActionWebViewActivity.this.finish();
                }
            }
        });
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionWebViewActivity.this.finish();
            }
        });
        ImageView share = findViewById(R.id.rightButton);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // 页面返回分享信息：title、content、icon、url
                webViewFragment.getWebView().evaluateJavascript("javascript:shareOptionFun()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger.e("===js", value);
                        try {
                            // Anything other than a JSON object throws here, so the share sheet is
                            // not shown. Missing keys keep the values from an earlier share.
                            JSONObject jsonObject = new JSONObject(value);
                            if (jsonObject.has("title")) {
                                shareTitle = jsonObject.getString("title");
                            }
                            if (jsonObject.has("content")) {
                                shareDes = jsonObject.getString("content");
                            }
                            if (jsonObject.has("icon")) {
                                shareImgUrl = jsonObject.getString("icon");
                            }
                            if (jsonObject.has("url")) {
                                // Replacing the field changes the link used by this and later
                                // shares. The fragment keeps loading its own copy of the URL.
                                url = jsonObject.getString("url");
                            }
                            doShare(view);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        share.setImageResource(R.drawable.base_icon_more_black);
        TextView title = findViewById(R.id.title);
        title.setText(TextUtils.isEmpty(titleStr) ? "活动详情" : titleStr);
        // The title text is still filled in, falling back to 活动详情 when empty, but the view stays
        // hidden.
        title.setVisibility(View.GONE);
    }

    /**
     * Closes the screen without consulting the web history. Stepping back through pages is handled
     * in onKeyDown.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void doShare(View view) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = shareImgUrl;
        shareInfo.title = shareTitle;
        shareInfo.description = shareDes;
        String newUrl;
        if (!TextUtils.isEmpty(url) && url.contains("?")) {
            newUrl = url + "&downloadTips=true";
        } else {
            newUrl = url + "?downloadTips=true";
        }
        shareInfo.pathUrl = newUrl;
        shareInfo.isWebShare = true;
        // A new result listener is registered with the share service each time doShare runs. It
        // shows a toast for success, failure and cancel.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }

            @Override
            public void start(IShare.Platform platform) {

            }
        });

        // The sheet shows a copy action and hides report. Copy puts the same flagged link on the
        // clipboard that is being shared.
        shareInfo.copyShow = true;
        shareInfo.reportShow = false;
        final String finalNewUrl = newUrl;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(ActionWebViewActivity.this, finalNewUrl);
                ToastUtils.show("复制成功");
            }
        });
        // The clicked view's context is cast to Activity for the share service.
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only a back press with history to step through is consumed here. Every other key, and a
        // back press with no history, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebView x5WebView = webViewFragment.getWebView();
            if (x5WebView != null) {
                // 如果点击回退键，并且键盘处于向下按的状态
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (x5WebView.canGoBack()) {
                        // 如果页面可以回退，就回退
                        x5WebView.goBack();
                        return true;
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, keyEvent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result without calling super, so a file picked for a page upload reaches
        // the fragment's chrome client.
        webViewFragment.onResult(requestCode, resultCode, data);
    }
}
