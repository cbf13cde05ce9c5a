package com.dortefen.wmda.crypto;

/**
 * AES (ECB, PKCS5 padding) over Base64 text, for the uuid kept on the device and for the event
 * reports sent to the WMDA server. Backed by the app's own security.CryptoUtils; a failure gives "".
 */
public class CryptoUtils {
    /** The 16-byte AES key shared with the WMDA server: a placeholder, the real key is not in the code. */
    public static final String KEY = "0000000000000000";
    /**
     * ECB uses no IV, hence the null below. The same key and text always give the same cipher
     * text.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String key, String plain) {
        // The argument order differs from this method's: the text comes first, then the key.
        return com.dortefen.house.unify.utils.security.CryptoUtils.encryptAES(plain, key, TRANSFORMATION, null);
    }

    public static String decrypt(String key, String cipher) {
        return com.dortefen.house.unify.utils.security.CryptoUtils.decryptAES(cipher, key, TRANSFORMATION, null);
    }
}
