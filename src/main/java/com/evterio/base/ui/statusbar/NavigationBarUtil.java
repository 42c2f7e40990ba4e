/*
 * Reads the platform's navigation bar height dimen in pixels by resource name, and returns 0 when
 * that resource is absent.
 */
package com.evterio.base.ui.statusbar;

import android.app.Activity;

/**
 * 导航栏高度
 */
public class NavigationBarUtil {

    public static int getNavigationBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
