/*
 * Converts between strings and dates using a pattern given on each call. Parsing returns null when
 * the input is empty or cannot be parsed, and formatting returns an empty string for a null date.
 */
package com.evterio.usercenter.widget.timeselector.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static Date parse(String date, String format) {
		if (TextUtil.isEmpty(date)) {
			return null;
		}
		Date parse = null;

		try {
			SimpleDateFormat sf = new SimpleDateFormat(format);
			parse = sf.parse(date);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return parse;
	}

	public static String format(Date date, String format) {
		return date != null ? new SimpleDateFormat(format).format(date) : "";
	}
}
