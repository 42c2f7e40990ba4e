/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters,
 * two per digest byte.
 */
package com.evterio.base.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

    /**
     * 字符串的 MD5，32 位小写十六进制；null 按空串处理
     */
    public static String Md5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The charset is fixed to UTF-8 so that the same text hashes the same on every device,
            // whatever the default charset is.
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The high nibble is masked after the shift because bytes are signed; byte 0xAB
                // (-85) gives nibbles 0xA and 0xB, so it becomes "ab".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this exception is wrapped unchecked and not
            // declared.
            throw new IllegalStateException(e);
        }
    }
}
