/*
 * DES helpers in two forms. encrypt/decrypt work on raw bytes in ECB mode without padding, keyed
 * by a password. encryptDES/decryptDES handle strings in CBC mode with PKCS5 padding, the shared
 * fixed IV and Base64 text. main runs a round trip with SECRET_KEY and prints each stage.
 */
package com.evterio.base.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES {

    public final static String SECRET_KEY = "DES_KEY8";
    // CBC 模式的 IV 向量
    private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };

    public static void main(String[] args) {
        // 待加密内容
        String str = "70cacca7ea310596";

        try {
            String encryptData = encryptDES(str, SECRET_KEY);
            System.out.println("明文：" + str);
            System.out.println("密钥：" + SECRET_KEY);
            System.out.println("密文：" + encryptData);
            System.out.println("解密后：" + decryptDES(encryptData, SECRET_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DESKeySpec uses the first 8 password bytes and throws on fewer, and data must be a multiple
     * of 8 bytes. Any failure is printed and null is returned.
     */
    public static byte[] encrypt(byte[] data, String password) {
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(password.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);

            byte[] bytes = cipher.doFinal(data);
            return bytes;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same key and block rules as encrypt, but errors are thrown to the caller instead of becoming
     * null.
     */
    public static byte[] decrypt(byte[] data, String password) throws Exception {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(password.getBytes());
        //创建一个密匙工厂，然后用它把 DESKeySpec 转换成 SecretKey
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
//        cipher 完成实际的解密操作。
        cipher.init(Cipher.DECRYPT_MODE, key, sr);

        byte[] bytes = cipher.doFinal(data);
        return bytes;
    }

    /**
     * The key's bytes become the DES key directly, as with main's 8-character SECRET_KEY. PKCS5
     * always adds padding, so 16 input bytes give 24 bytes of ciphertext.
     */
    public static String encryptDES(String content, String key) throws Exception {

        //IV向量
        IvParameterSpec iv = new IvParameterSpec(DES.iv);
        //转为key类型
        SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "DES");

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        //初始化加密
        cipher.init(Cipher.ENCRYPT_MODE, sk, iv);


        byte[] encoded = cipher.doFinal(content.getBytes());
        return Base64.encode(encoded);
    }

    /**
     * Needs the same key and IV as encryptDES. A wrong key usually fails the padding check and
     * throws BadPaddingException.
     */
    public static String decryptDES(String content, String key) throws Exception {
        byte[] decode = Base64.decode(content);
        //IV向量
        IvParameterSpec iv = new IvParameterSpec(DES.iv);
        //转为key类型
        SecretKeySpec sk = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        //初始化解密
        cipher.init(Cipher.DECRYPT_MODE, sk, iv);

        byte[] decrypted = cipher.doFinal(decode);
        // Both directions use the platform default charset, so text survives the round trip on one
        // platform.
        return new String(decrypted);
    }

}
