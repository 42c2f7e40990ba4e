/*
 * Wraps android.util.Base64. Encoding writes a single line with no line breaks, and decoding
 * accepts input with or without them.
 */
package com.evterio.base.utils;

/**
 * Base64 编解码（AesUtils、DES 用）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String content) {
        return android.util.Base64.decode(content, android.util.Base64.DEFAULT);
    }
}
