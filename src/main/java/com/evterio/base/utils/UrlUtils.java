/*
 * Reports whether a non-empty URL ends with one of three case-sensitive GIF suffixes.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

public class UrlUtils {

	/**
	 * 是否是gif图片
	 */
	public static boolean isGif( String url ) {
		return !TextUtils.isEmpty(url) && (url.endsWith(".gif") || url.endsWith(".GIF") || url.endsWith("Gif"));
	}
}
