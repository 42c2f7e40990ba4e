/*
 * Converts between dp and pixels using the display density, and reads the screen size in pixels.
 * The overloads without a Context use RippleApi's context.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.evterio.base.RippleApi;

/**
 * 尺寸换算
 */
public class DPUtils {

    public static int dp2px(float dp) {
        return dp2px(RippleApi.getInstance().getContext(), dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / RippleApi.getInstance().getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
