/*
 * Small time helpers. They check a four-hour cache window, format a second count as
 * minutes'seconds" or hours'minutes'seconds", print the current time, compare two formatted
 * timestamps and apply a one-second throttle.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static boolean isCacheAvaiable(long cacheTime, long saveTime) {
		// Fresh while cacheTime is at most 14,400,000 ms after saveTime; a cacheTime earlier than
		// saveTime also counts as fresh.
		return (cacheTime - saveTime) <= 4L * 60 * 60 * 1000; // 4 hours
	}

	public static String convertTotalTime(String totalTimeStr) {
		String result = "";
		if (!TextUtils.isEmpty(totalTimeStr)) {
			// Non-numeric text throws NumberFormatException, which is not caught here.
			int totalTime = Integer.parseInt(totalTimeStr);
			if (totalTime <= 0) {
				return "00'00\"";
			}
			// For 125 s this gives 2 minutes, so the result is 02'05". For 3725 s it gives 62
			// minutes, so the second branch yields 1 hour, 2 minutes and 5 seconds, shown as
			// 01'02'05".
			int temp1 = totalTime / 60;
			if (temp1 < 60) {
				int temp2 = totalTime % 60;
				result = unitFormat(temp1) + "'" + unitFormat(temp2) + "\"";
			} else {
				int temp2 = temp1 / 60;
				int temp3 = temp1 % 60;
				int temp4 = totalTime - temp2 * 60 * 60 - temp3 * 60;
				result = unitFormat(temp2) + "'" + unitFormat(temp3) + "'" + unitFormat(temp4) + "\"";
			}
		}

		return result;
	}

	public static String unitFormat(int i) {
		String retStr = null;
		// Pads only 0 to 9 with a leading zero; negatives and values of 10 or more print as they
		// are.
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}


	/**
	 * 获取当前时间字符串，格式"yyyy-MM-dd HH:mm:ss"
	 */
	public static String getCurrentTime() {
		SimpleDateFormat sdf = null;
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		long lcc = System.currentTimeMillis();
		Date date = new Date(lcc);
		String CurrentTime = sdf.format(date);
		return CurrentTime;
	}


	/**
	 * 比较两个时间大小(时间格式是yyyy-MM-dd HH:mm:ss)
	 */
	public static boolean compareTwoTime(String startTime, String finalTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dt1 = sdf.parse(startTime);
			Date dt2 = sdf.parse(finalTime);
			// Equal times count as ordered; a parse failure on either string returns false.
			if (dt2.getTime() - dt1.getTime() >= 0) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isTimesAvaiable(long currentTime, long lastTime) {
		// Strictly more than 1000 ms must separate the two times.
		return currentTime - lastTime > 1000;
	}
}
