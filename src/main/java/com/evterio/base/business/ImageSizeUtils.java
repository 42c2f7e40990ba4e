/*
 * Appends a width query parameter to remote image addresses so lists and cards load smaller
 * copies.
 */
package com.evterio.base.business;

import android.text.TextUtils;

import com.evterio.base.utils.UrlUtils;

/**
 * 图片尺寸工具：按类型生成缩略图地址
 */
public class ImageSizeUtils {

    /**
     * 小图（列表缩略图）
     */
    public static final int TYPE_SMALL = 2;
    /**
     * 中图（大图卡片）
     */
    public static final int TYPE_MIDDLE = 3;

    /**
     * 缩略图地址：在原地址后追加宽度参数 w（小图 360，中图 720）；GIF 与空地址原样返回
     *
     * @param url  原图地址
     * @param type 2 小图，3 中图
     */
    public static String getLoadedImageSize(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // GIFs, file: addresses and absolute local paths pass through unchanged.
        if (UrlUtils.isGif(url) || url.startsWith("file:") || url.startsWith("/")) {
            return url;
        }
        // Any type other than TYPE_MIDDLE, including unknown values, gets 360.
        int width = type == TYPE_MIDDLE ? 720 : 360;
        String param = "w=" + width;
        // Nothing is appended if w=720 or w=360 already follows "?" or "&", so a second call does
        // not add it again.
        if (url.contains("?" + param) || url.contains("&" + param)) {
            return url;
        }
        // Example: a.jpg becomes a.jpg?w=360, and a.jpg?x=1 becomes a.jpg?x=1&w=360.
        return url + (url.contains("?") ? "&" : "?") + param;
    }
}
