/*
 * Converts dp to pixels, rounding by adding 0.5 before the cast: 10 dp at density 2.75 gives 28.
 */
package com.evterio.base.utils;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
