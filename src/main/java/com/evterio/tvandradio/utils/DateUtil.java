/*
 * Static helpers built around the "yyyy-MM-dd HH:mm" pattern and a Chinese locale; each call
 * builds its own SimpleDateFormat.
 */
package com.evterio.tvandradio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 节目单时间工具，时间格式 yyyy-MM-dd HH:mm
 */
public class DateUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * 两个时间相差的秒数（a - b），解析失败为0
     */
    public static long getQuSecond(String a, String b) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        try {
            // Times 10:30 and 10:00 on the same day give 1800. A null or unparsable argument gives
            // 0, the same result as two equal times.
            return (format.parse(a).getTime() - format.parse(b).getTime()) / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 字符串是否为该格式的时间
     */
    public static boolean isDate(String date, String pattern) {
        try {
            // parse reads a leading match and ignores trailing text, so a longer string can still
            // pass.
            return date != null && new SimpleDateFormat(pattern, Locale.CHINA).parse(date) != null;
        } catch (ParseException e) {
            return false;
        }
    }
}
