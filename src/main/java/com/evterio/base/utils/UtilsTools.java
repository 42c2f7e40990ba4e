/*
 * Small helpers for display text. They cover compact counts, mm:ss durations, reading one query
 * value out of a URL, and turning HTML into plain text; the two time methods delegate to
 * TimeUtils.
 */
package com.evterio.base.utils;

import android.text.Html;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * 通用工具：数字格式化、时间比较、URL 参数解析、HTML 转文本
 */
public class UtilsTools {

    /**
     * 数字格式化：不足一万原样显示，一万及以上显示 x.x万
     */
    public static String numberFormatToString(int num) {
        if (num < 10000) {
            // Negative counts are shown as "0".
            return String.valueOf(Math.max(num, 0));
        }
        double w = num / 10000.0;
        // The value is floored to one decimal, not rounded: 19999 gives 1.9999, then
        // floor(19.999)/10 = 1.9, so "1.9万"; 20000 gives "2.0", and the ".0" is cut to "2万".
        String s = String.format(Locale.CHINA, "%.1f", Math.floor(w * 10) / 10);
        if (s.endsWith(".0")) {
            s = s.substring(0, s.length() - 2);
        }
        return s + "万";
    }

    /**
     * startTime 是否早于 finalTime（格式 yyyy-MM-dd HH:mm:ss）
     */
    public static boolean compareTwoTime(String startTime, String finalTime) {
        return TimeUtils.compareTwoTime(startTime, finalTime);
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        return TimeUtils.getCurrentTime();
    }

    /**
     * 取 URL 中 key 之后的参数值（key 形如 "thumbnail="），到下一个 & 为止，并做 URL 解码
     */
    public static String decodeUrlInfo(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return "";
        }
        // This matches the first occurrence of key anywhere in the url, so the key should include
        // its "=" as in the example.
        int index = url.indexOf(key);
        if (index < 0) {
            return "";
        }
        String value = url.substring(index + key.length());
        // With no later "&", the value runs to the end of the url.
        int end = value.indexOf('&');
        if (end >= 0) {
            value = value.substring(0, end);
        }
        try {
            // A malformed percent escape makes URLDecoder throw IllegalArgumentException; the
            // undecoded text is returned then, and "+" decodes to a space.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * HTML 转纯文本
     */
    @SuppressWarnings("deprecation")
    public static String Html2Text(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // The regex drops script and style blocks with their contents, matching case-insensitively
        // across lines; the backreference makes each block end at its own closing tag, so the code
        // or CSS inside never shows up as text.
        String noScript = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
        // String.trim only strips characters up to U+0020, so non-breaking spaces from &nbsp; are
        // turned into plain spaces first and can then be trimmed.
        return Html.fromHtml(noScript).toString().replace('\u00a0', ' ').trim();
    }

    /**
     * 秒数格式化为 mm:ss 或 HH:mm:ss
     */
    public static String timeFormat(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // For example, 3725 seconds splits into 1 h, 2 m and 5 s, giving "01:02:05"; 125 seconds
        // has no hours and gives "02:05". Hours are not capped at two digits.
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
