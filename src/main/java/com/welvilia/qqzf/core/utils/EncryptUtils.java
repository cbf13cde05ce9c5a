/*
 * Wraps AES in ECB mode with PKCS5 padding, for raw bytes and for Base64 strings. The byte methods
 * check the key and run the Cipher, and the string methods convert text and Base64 around them.
 * Strings made by encrypt(String, byte[]) are therefore read back by decrypt(String, byte[]) with
 * the same key. Encrypt(String) uses the class's own AUTH_KEY and throws checked exceptions, while
 * the other four methods report failures as SecException.
 */
package com.welvilia.qqzf.core.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    // placeholder key (16 bytes)
    private static byte[] AUTH_KEY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Uses AUTH_KEY with UTF-8 text and unwrapped Base64 output. Padding rounds the ciphertext up
     * to the next 16-byte block, so 20 bytes of text give 32 bytes and 44 Base64 characters.
     */
    public static String Encrypt(String clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(AUTH_KEY, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

        byte[] encrypted = cipher.doFinal(clear.getBytes("utf-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * 数据加密，算法（AES）
     */
    public static byte[] encrypt(byte[] data, byte[] secKey) throws SecException {
        if (secKey == null) {
            throw new SecException("secKey为null");
        }
        // Only 16- or 32-byte keys (AES-128 or AES-256) are accepted; any other length, 24
        // included, throws before a Cipher is created.
        if (secKey.length == 16 || secKey.length == 32) {
            try {

                SecretKeySpec skeySpec = new SecretKeySpec(secKey, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                return cipher.doFinal(data);

            } catch (Exception e) {
                // Cipher errors are rethrown with the input length appended to the message and the
                // original exception kept as the cause.
                throw new SecException(e.getMessage() + " " + data.length, e);
            }

        } else {
            throw new SecException("secKey长度不是16|32位");
        }
    }


    /**
     * 字符串加密，算法Base64(AES(data))
     *
     */
    public static String encrypt(String data, byte[] secKey)
            throws SecException {
        try {
            // getBytes uses the platform default charset, as does new String in decrypt(String,
            // byte[]), so the two pair up on one device.
            byte[] encryptedData = encrypt(data.getBytes(), secKey);
            String encData = Base64.encodeToString(encryptedData, Base64.NO_WRAP);
            return encData;
        } catch (Exception e) {
            // This also catches the SecException from encrypt(byte[], byte[]), so key errors
            // arrive wrapped as the cause of a new SecException.
            throw new SecException(e);
        }
    }

    /**
     * 解密数据
     */
    public static byte[] decrypt(byte[] encData, byte[] secKey)
            throws SecException {
        if (secKey == null) {
            throw new SecException("secKey为空null");
        }
        if (secKey.length == 16 || secKey.length == 32) {
            try {

                SecretKeySpec skeySpec = new SecretKeySpec(secKey, "AES");
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                // A wrong key or altered ciphertext usually fails here on padding and is wrapped
                // below.
                byte[] decryptedData = cipher.doFinal(encData);
                return decryptedData;

            } catch (Exception e) {
                throw new SecException(e.getMessage() + " " + encData.length, e);
            }

        } else {
            throw new SecException("secKey长度不是16|32位");
        }
    }

    /**
     * 解密字符串， 算法 Base64(AES(data))
     */
    public static String decrypt(String sData, byte[] secKey)
            throws SecException {
        String plainData = null;
        try {
            // Malformed Base64 throws IllegalArgumentException, which the catch below wraps in
            // SecException.
            byte[] encData = Base64.decode(sData, Base64.NO_WRAP);
            byte[] clearData = decrypt(encData, secKey);
            plainData = new String(clearData);
        } catch (Exception e) {
            throw new SecException(e);
        }
        return plainData;
    }
}
