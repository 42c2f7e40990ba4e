/*
 * Base activity that wraps each subclass layout in a fixed shell: a spacer view sized to the
 * system status bar height, sitting above a FrameLayout that holds the subclass content. The
 * overridden setContentView inflates into that FrameLayout, can add an upload progress overlay on
 * top, and applies the swipe-back setting. setImmersiveStatusBar makes the system bar transparent
 * and colours the spacer instead. Lifecycle hooks pass resume and pause to analytics, send
 * activity results to the IShare service, and pause image requests on destroy.
 */
package com.evterio.base.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evterio.base.R;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.swipeback.SwipeBackActivity;
import com.evterio.base.ui.view.UploadProgressView;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.OsUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BaseActivity extends SwipeBackActivity {

    private View mViewStatusBarPlace;
    private FrameLayout mFrameLayoutContent;
    private UploadProgressView uploadProgressView;
    private boolean isAddProgressView = false;
    private boolean isMargin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly so the shell layout becomes the window content. The overridden
        // setContentView would add into mFrameLayoutContent, which is still null at this point.
        super.setContentView(R.layout.statusbar_activity_layout);
        mViewStatusBarPlace = findViewById(R.id.view_status_bar_place);
        mFrameLayoutContent = (FrameLayout) findViewById(R.id.frame_layout_content_place);
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace.getLayoutParams();
        // The height comes from getStatusBarHeight, so it is 0 when the system dimension is
        // missing.
        layoutParams.height = getStatusBarHeight();
        mViewStatusBarPlace.setLayoutParams(layoutParams);
        mViewStatusBarPlace.setVisibility(showStatusBarPlaceView() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Needs super.onCreate to have run first, because mFrameLayoutContent is set there. The
        // layout is inflated with a null parent, so its root layout params are dropped and the
        // FrameLayout defaults (match_parent) apply on addView.
        View childView = LayoutInflater.from(this).inflate(layoutResID, null);
        mFrameLayoutContent.addView(childView);
        // The overlay is added after the content so it draws on top. isAddUploadProgressView must
        // be called before this line for the overlay to appear.
        if (isAddProgressView) {
            addUploadProgressView();
        }
        // Swipe-back is read on each setContentView call, and subclasses turn it on by overriding
        // enableSwipeBack.
        getSwipeBackLayout().setEnabled(enableSwipeBack());
    }

    /**
     * 返回true,才会在onCreate中显示状态栏占位view
     *
     * @return
     */
    protected boolean showStatusBarPlaceView() {
        return true;
    }

    /**
     * 设置沉浸式状态栏样式
     *
     * @param statusDarkFont 状态栏前景色是否为深色
     * @param color          背景色
     */
    protected void setImmersiveStatusBar(boolean statusDarkFont, int color) {
        //将视图延伸到底部导航，并将导航栏显示为全透明
        setTranslucentStatus();
        // Dark icons are requested only on API 23+ or where the OsUtil checks pass. Otherwise a
        // white colour becomes transparent: on API 21 with statusDarkFont true and Color.WHITE,
        // the spacer ends up transparent.
        if (statusDarkFont) {
            //23及以上以改为黑色图标
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    || OsUtil.isMIUI()
                    || OsUtil.isFlyme()) {
                setStatusBarFontIconDark(true);
            } else {
                //兼容特殊机型处理，无法设置深色图标时，白色背景改为透明
                if (color == Color.WHITE) {
                    color = Color.TRANSPARENT;
                }
            }
        }
        //状态栏填充View设置颜色
        setStatusBarPlaceColor(color);
    }


    private void addUploadProgressView() {
        // Creates the overlay once and reuses the same instance afterwards.
        if (uploadProgressView == null) {
            uploadProgressView = new UploadProgressView(this);
        }
        mFrameLayoutContent.addView(uploadProgressView);
        if (isMargin) {
            // getLayoutParams is non-null here because addView has just assigned FrameLayout
            // defaults. The top margin moves the overlay below the status bar height.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) uploadProgressView.getLayoutParams();
            layoutParams.topMargin = getStatusBarHeight();
            uploadProgressView.setLayoutParams(layoutParams);
        }
        // The overlay starts hidden until showProgressView(true) is called.
        showProgressView(false);
    }

    protected void showProgressView(boolean isShow) {
        if (uploadProgressView == null) {
            return;
        }
        if (isShow) {
            uploadProgressView.setVisibility(View.VISIBLE);
        } else {
            uploadProgressView.setVisibility(View.GONE);
        }
        showTopMessage();
    }

    protected void showTopMessage() {
        if (uploadProgressView != null) {
            uploadProgressView.showTopMessage();
        }
    }

    /**
     * 设置状态栏占位view的颜色
     *
     * @param color
     */
    private void setStatusBarPlaceColor(int color) {
        if (mViewStatusBarPlace != null) {
            mViewStatusBarPlace.setBackgroundColor(color);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework status_bar_height dimension by name. getIdentifier returns 0 when
        // the name is not found, which leaves the result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 设置状态栏透明
     */
    private void setTranslucentStatus() {
        //5.0及以上系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ the translucent flag is cleared, the layout extends under the bar, and
            // the bar background is drawn in transparent, so the coloured spacer shows through.
            Window window = getWindow();
            //取消设置透明状态栏，清除FLAG_TRANSLUCENT_STATUS Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //设置系统UI显示模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //设置一个或多个窗口的标志
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4-5.0
            // setStatusBarColor is unavailable on API 19–20, so the translucent flag is used
            // there. Below API 19 nothing changes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置手机状态栏图标、字体是否为黑色
     *
     * @param dark true: 黑色
     */
    private void setStatusBarFontIconDark(boolean dark) {
        // Each attempt has its own try block, so a missing class or field only prints a stack
        // trace and the next attempt still runs.
        try {
            Window window = getWindow();
            Class<?> clazz = getWindow().getClass();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager" + "$LayoutParams");
            // The flag value is read by reflection at runtime. setExtraFlags(flag, flag) sets the
            // bit, and (0, flag) clears it.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (dark) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //兼容Flyme4
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                // Sets or clears only the dark-icon bit and keeps every other bit of the existing
                // value.
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On API 23+ the standard light-status-bar flag is applied together with
        // LAYOUT_FULLSCREEN. When dark is false, these system UI flags are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && dark) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Takes effect only if called before setContentView, which is the only place the flags are
     * read.
     */
    protected void isAddUploadProgressView(boolean value, boolean isMargin) {
        this.isAddProgressView = value;
        this.isMargin = isMargin;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟SDK
        UMengAnalyticsApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟SDK
        UMengAnalyticsApi.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the IShare service, whatever its request code.
        IService.getService(IShare.class).onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks ImageBinder to pause requests tied to this activity once it is destroyed.
        ImageBinder.pauseRequests(this);
    }

    /**
     * Off by default. It is checked only inside setContentView.
     */
    protected boolean enableSwipeBack() {
        return false;
    }
}
