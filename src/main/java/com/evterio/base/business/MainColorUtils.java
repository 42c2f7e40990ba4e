/*
 * Resolves the app's theme colors as packed ARGB ints from strings saved in SpManager, falling
 * back to the bundled R.color.maincolor. Both getters share one rule. A stored value that passes
 * checkColor and differs, ignoring case, from R.string.main_color_text is parsed. The short forms
 * #000 and #fff map to black and white, and anything else, including a missing value, yields the
 * resource color.
 */
package com.evterio.base.business;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.evterio.base.R;
import com.evterio.base.manager.sp.SpManager;

public class MainColorUtils {

    /**
     * 获取主题主色 (数字框、按钮背景色)
     */
    public static int getMainColor(Context context) {
        String maincolor = SpManager.getInstance().get("APP_MAIN_COLOR_KEY");
        if (checkColor(maincolor) && !context.getString(R.string.main_color_text).equalsIgnoreCase(maincolor)) {// 判断主色的合法性 默认主色的结果 等于从Strings里面取出来的结果，直接用默认色的定义
            try {
                return Color.parseColor(maincolor);
            } catch (IllegalArgumentException e) {
                return context.getResources().getColor(R.color.maincolor);
            }
        } else {
            // Three-digit forms fail checkColor's seven-character minimum, so they are matched
            // here by hand; a null value matches neither and falls through to the resource color.
            if ("#000".equals(maincolor)) {
                return Color.BLACK;
            } else if ("#fff".equalsIgnoreCase(maincolor)) {
                return Color.WHITE;
            } else {
                return context.getResources().getColor(R.color.maincolor);
            }
        }
    }

    /**
     * 获取TAB选中色
     */
    public static int getMainTabColor(Context context) {
        String maincolor = SpManager.getInstance().get("APP_TAB_SELECTED_COLOR_KEY");
        if (checkColor(maincolor) && !context.getString(R.string.main_color_text).equalsIgnoreCase(maincolor)) {
            try {
                return Color.parseColor(maincolor);
            } catch (IllegalArgumentException e) {
                return context.getResources().getColor(R.color.maincolor);
            }
        } else {
            if ("#000".equals(maincolor)) {
                return Color.BLACK;
            } else if ("#fff".equalsIgnoreCase(maincolor)) {
                return Color.WHITE;
            } else {
                return context.getResources().getColor(R.color.maincolor);
            }
        }
    }

    /**
     * 判断是否包含主题色
     */
    public static boolean checkColor(String color) {
        return !TextUtils.isEmpty(color) && color.length() >= 7 && color.startsWith("#");
    }
}
