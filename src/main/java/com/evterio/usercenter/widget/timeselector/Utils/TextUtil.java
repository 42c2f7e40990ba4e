package com.evterio.usercenter.widget.timeselector.Utils;

/**
 * 字符串判空
 */
public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
