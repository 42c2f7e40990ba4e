/*
 * Static crypto helpers: AES decryption with a key built into the class, AES encryption with a
 * caller's key, and MD5 hashing to hex. The string forms wrap the byte forms with Base64. Failures
 * come back as null or an empty string, except for Base64 decoding errors.
 */
package com.evterio.base.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final String ECB_PKCS5_ECB_PKCS5PADDING = "AES/ECB/PKCS5Padding";

    /**
     * Throws, so the class can only be used through its static methods.
     */
    public AesUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * ECB without padding means content length must be a multiple of 16 bytes; otherwise
     * IllegalBlockSizeException is caught and null is returned.
     */
    public static byte[] decrypt(byte[] content) {
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            byte[] pwd = "YOUR_AES_KEY_16B".getBytes("utf-8");
            kgen.init(new SecureRandom(pwd));
            SecretKeySpec key = new SecretKeySpec(pwd, "AES/ECB/NoPadding");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(content);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String content) {
        // Android Base64 throws IllegalArgumentException on malformed input, and nothing here
        // catches it.
        byte[] encoded = android.util.Base64.decode(content.getBytes(), android.util.Base64.DEFAULT);
        byte[] decode = decrypt(encoded);
        // A failed decryption becomes an empty string.
        if (decode == null) {
            return "";
        }
        String s = new String(decode);
        return s;
    }

    /**
     * secretKey must give 16, 24 or 32 bytes. PKCS5 padding then fits content of any length, so 5
     * bytes become 16 and 16 become 32. decrypt in this class uses its own key and no padding, so
     * it does not reverse this output.
     */
    public static String encrypt(String secretKey, String content) {
        byte[] raw = content.getBytes();
        byte[] keybase = secretKey.getBytes();
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(keybase, "AES");
            Cipher cipher = Cipher.getInstance(ECB_PKCS5_ECB_PKCS5PADDING);// "算法/模式/补码方式"
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrpted = cipher.doFinal(raw);
            return Base64.encode(encrpted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String md5(String string) {
        String md5String = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] encoded = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < encoded.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff" and not
                // "ffffffff". The loop pads 0x0a from "a" to "0a", giving 32 lowercase hex digits
                // in all.
                String hex = Integer.toHexString(encoded[i] & 0xFF);
                while (hex.length() < 2){
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            md5String = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.e("NoSuchAlgorithmException exception occured when calling md5");
        }

        return md5String;
    }
}
