/*
 * Hosts a WebViewFragment under a white title bar with back, close and share buttons, and decides
 * where a link opens before any screen starts. launch sends two kinds of link to other routed
 * screens and starts this activity only for the rest. onCreate reads the URL and title back from
 * the extras that launch wrote. Back presses are posted as a BackPressedEvent instead of being
 * handled here, and activity results are passed on to the fragment.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.evterio.base.RippleApi;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity {
    private String url;
    private String titleStr;
    private WebViewFragment webViewFragment;

    /**
     * url must be non-null, since contains is called on it before anything else.
     */
    public static void launch(Context context, String url, String title) {
        // Checked first, so a link that passes both tests goes to the routed web screen.
        if(url.contains("ys_type=YS_XY_ACTIVITY")) {
            Bundle b = new Bundle();
            b.putString("WEB_URL", url);
            b.putString("WEB_TITLE", title);
            Router.launchActionWebvewActivity(context, b);
        } else if(url.contains("companyId") && url.contains("productId") && url.contains("type=sjzx") && url.contains("sourceId")
        ) {
            // All four substrings may appear anywhere in the link. For example, a query
            // "?companyId=1&productId=2&type=sjzx&sourceId=3" takes this branch and yields company
            // id "1" and product id "2"; a missing companyName parameter gives null.
            Uri uri = Uri.parse(url);
            String companyName = uri.getQueryParameter("companyName");
            String companyId = uri.getQueryParameter("companyId");
            String productId = uri.getQueryParameter("productId");
            // Written to a static field, so the value outlives this call and each such launch
            // overwrites it.
            WordKeyTypeManger.PAGE_SOUCEID =  uri.getQueryParameter("sourceId");
            Bundle b = new Bundle();
            b.putString("NEW_TIMES_COMPANY_NAME", companyName);
            b.putString("NEW_TIMES_COMPANY_ID", companyId);
            b.putString("NEW_TIMES_PRODUCT_ID", productId);

            Router.launchNewTimesHomeActivity(context, b);
        }
        else {
            // Any other link opens this activity with the same WEB_URL and WEB_TITLE keys that
            // onCreate reads back.
            Intent intent = new Intent(context, WebViewActivity.class);
            Bundle b = new Bundle();
            b.putString("WEB_URL", url);
            b.putString("WEB_TITLE", title);
            intent.putExtras(b);
            context.startActivity(intent);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_webview_layout);
        setImmersiveStatusBar(false, ContextCompat.getColor(this, R.color.white));
        StatusBarUtil.darkMode(this);
        // Assumes the activity was started with extras, as launch does; a missing title only
        // selects the default title text.
        url = getIntent().getExtras().getString("WEB_URL");
        titleStr = getIntent().getExtras().getString("WEB_TITLE");
        initTitle();
        // After a configuration change the fragment manager restores the fragment itself, so it is
        // looked up by container id instead of adding a second copy.
        if (savedInstanceState == null) {
            webViewFragment = WebViewFragment.newInstance(url);
            getSupportFragmentManager().beginTransaction().add(R.id.container, webViewFragment).commitAllowingStateLoss();
        } else {
            webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

    }

    private void initTitle() {
        RelativeLayout webTopLayout = findViewById(R.id.webTopLayout);
        webTopLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        ImageView backIcon = findViewById(R.id.leftButton);
        ImageView closeIcon = findViewById(R.id.close_webview);
        // Close finishes the activity at once, while back goes through onBackPressed and so only
        // posts an event.
        closeIcon.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageResource(R.drawable.base_icon_back_black);
        closeIcon.setImageResource(R.drawable.base_icon_close_black);
        Toolbar toolBar = findViewById(R.id.toolbar);
        toolBar.setVisibility(View.GONE);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ImageView snsActionIcon = findViewById(R.id.rightButton);
        snsActionIcon.setVisibility(View.VISIBLE);
        snsActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                doShare(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        snsActionIcon.setImageResource(R.drawable.base_icon_more_black);

        TextView titleView = findViewById(R.id.title);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        // Falls back to a fixed default title when none was passed or it is empty.
        titleView.setText(TextUtils.isEmpty(titleStr) ? "详情" : titleStr);
    }

    private void doShare(View view) {
        final ShareInfo shareInfo = new ShareInfo();
        // The share image is taken from the page URL using the "thumbnail=" key.
        shareInfo.imgUrl = UtilsTools.decodeUrlInfo(url, "thumbnail=");
        shareInfo.title = "".equals(titleStr) ? "" : titleStr;
        shareInfo.description = "";
        // Appends downloadTips=true after "?" or "&" depending on whether the URL already has a
        // query. For example, "a/b" becomes "a/b?downloadTips=true" and "a?x=1" becomes
        // "a?x=1&downloadTips=true"; the same string is kept in finalUrl for the copy action.
        final String  finalUrl = shareInfo.pathUrl = TextUtils.isEmpty(url) || !url.contains("?") ? url + "?downloadTips=true" : url + "&downloadTips=true";
        shareInfo.isH5Link = true;
        shareInfo.copyShow = true;
        shareInfo.reportShow = false;

        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform form) {

            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(IShare.Platform form, ShareInfo s) {
            }
        });

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copies the tagged share link, not the raw page URL.
                CopyUtils.copy(RippleApi.getInstance().getContext(), finalUrl);
                ToastUtils.show("复制成功");
            }
        });
        // The view must belong to an Activity, since its context is cast to one for the share
        // sheet.
        IService.getService(IShare.class).share((Activity)view.getContext(), shareInfo);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this back press never closes the activity. Whichever subscriber
        // receives the event decides what happens, and the event's type stays 0.
        BackPressedEvent event = new BackPressedEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment found or created in onCreate, after the base class
        // has handled it.
        webViewFragment.onResult(requestCode, resultCode, data);
    }
}
