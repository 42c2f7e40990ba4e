/*
 * Turns timestamps into short Chinese relative-time labels. The two string entry points parse
 * "yyyy-MM-dd HH:mm:ss" text into epoch milliseconds and pass it to formatRoad(long), which
 * compares it with the current clock and today's local midnight. Recent moments today become "just
 * now", minutes or hours ago. Yesterday and the day before become a word plus HH:mm. Up to ten
 * days back it shows a day count, and anything older shows a month-day or full date. The remaining
 * helpers only reformat a parsed string or print a millisecond value in full.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RelativeDateFormat {

    private static final long ONE_MINUTE = 60000L;
    private static final long ONE_HOUR = 3600000L;
    private static final long ONE_DAY = 86400000L;
    private static final long ONE_WEEK = 604800000L;

    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";
    private static final String ONE_DAY_AGO = "天前";
    private static final String ONE_MONTH_AGO = "月前";
    private static final String ONE_YEAR_AGO = "年前";

    public static String format(String datetime) {
        // Only this entry point maps null or empty input to an empty string; formatRoad(String)
        // passes it straight to the parser.
        if (TextUtils.isEmpty(datetime)) return "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String r = null;
        long time = 0;
        try {
            time = sdf.parse(datetime).getTime();
            r = formatRoad(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable text is treated as the current moment, so it is labelled "刚刚" (just
            // now).
            r = formatRoad(System.currentTimeMillis());
        }
        return r;
    }

    public static String formatRoad(String data) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String r = null;
        long time = 0;
        try {
            time = sdf.parse(data).getTime();
            r = formatRoad(time);
        } catch (ParseException e) {
            e.printStackTrace();
            r = formatRoad(System.currentTimeMillis());
        }
        return r;
    }

    public static String formatRoad(long msc) {
        long nowTime = System.currentTimeMillis();
        // Finds today's local midnight as an epoch value: shift into local time, truncate to whole
        // days, shift back. For example, with a +8h offset at 10:00 local (02:00 UTC), the
        // truncation lands on local 00:00, which is 16:00 UTC the previous day.
        long startTime = ((nowTime + TimeZone.getDefault().getOffset(nowTime)) / ONE_DAY * ONE_DAY)
                - TimeZone.getDefault().getOffset(nowTime);
        // Last millisecond of today; subtracting whole days gives the inclusive end of yesterday
        // and of the day before.
        long endTime = startTime + ONE_DAY - 1;
        long diff = nowTime - msc;
        // The absolute-date branch handles anything before today's midnight, anything in the
        // future, or anything a day or more old; only earlier-today moments fall through to the
        // relative branch.
        if (msc < startTime || msc > nowTime || diff >= ONE_DAY) {
            Date time = new Date(msc);
            DateFormat format = new SimpleDateFormat("HH:mm");
            if (msc >= startTime - ONE_DAY && msc <= endTime - ONE_DAY) {
                return "昨天 " + format.format(time);
            }
            if (msc >= startTime - ONE_DAY * 2 && msc <= endTime - ONE_DAY * 2) {
                return "前天 " + format.format(time);
            }
            // Covers moments from two to ten days before midnight. A moment 3.5 days before
            // midnight truncates to 3 days, plus one gives "4天前".
            if (msc > startTime - ONE_DAY * 10) {
                long bdiff = (startTime - msc);
                long date = toDays(bdiff) + 1;
                if (date <= 0) {
                    date = 1;
                }
                return date + ONE_DAY_AGO;
            }
            //加上是否同年 日期的判断
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTime(new Date());
            // Years are compared in the default calendar and time zone, so a date from last year
            // drops the month-day form.
            boolean isSameYear = (calendar.get(Calendar.YEAR) == currentDate
                    .get(Calendar.YEAR));
            SimpleDateFormat sdf = null;
            if (isSameYear) {
                //同年返回的第一种日期格式
                sdf = new SimpleDateFormat("MM-dd");
            } else {
                //非同年返回的第二种日期格式
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            }
            return (sdf.format(time));

        } else {

            // Under 60,000 ms is shown as just now, so the minute case always starts at one.
            if (diff < ONE_MINUTE) {
                return "刚刚";
            }
            if (diff < ONE_HOUR) {
                // Minutes are truncated: a difference of 150,000 ms gives 150 s, then 2, then
                // "2分钟前".
                long minute = toMinutes(diff);
                if (minute <= 0) {
                    minute = 1;
                }
                return minute + ONE_MINUTE_AGO;
            }
            if (diff >= ONE_HOUR) {
                // Hours are also truncated, so 7,199,999 ms still shows one hour.
                long hour = toHours(diff);
                if (hour <= 0) {
                    hour = 1;
                }
                return (hour + ONE_HOUR_AGO);
            }
        }
        return "";
    }

    /**
     * 简单的日期格式转换"yyyy-MM-dd HH:mm"
     */
    public static String formatYYMMddHHmm(String datetime) {
        // Drops the seconds from a full timestamp; a parse failure returns an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = "";
        try {
            Date date = sdf.parse(datetime);
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            time = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 长日期返回字符串
     */
    public static String formatAll(long msc) {
        Date data = new Date(msc);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dd = sdf.format(data);
        return dd;
    }


    /**
     * Each conversion divides by whole units, truncating toward zero, so partial units are lost at
     * every step.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 365L;
    }


}
