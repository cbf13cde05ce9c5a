/*
 * Symmetric encryption helpers for byte arrays and strings, with fixed-algorithm wrappers for AES
 * and DES over shared generic routines. Every path ends in cipher, which builds the key from raw
 * bytes, picks the IV-less or IV path from the transformation text, and runs a single doFinal. The
 * string routines encode text and key as UTF-8 and carry ciphertext as Base64, so a string
 * encrypted here is read back by the string decrypt with the same key, transformation and IV.
 * Failures are logged and turned into an empty array or an empty string instead of being thrown.
 */
package com.dortefen.house.unify.utils.security;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *  公共加密解密工具类
 */

public class CryptoUtils {

    // ----------------- DES 加解密 ------------------
    public static final String ALGORITHM_DES = "DES";
    /**
     * Only the DES name gets the key-factory path in cipher, so a DESede key is used as raw bytes
     * through SecretKeySpec.
     */
    public static final String ALGORITHM_DESede = "DESede"; // Triple DES

    // ----------------- AES 加解密 -------------------
    public static final String ALGORITHM_AES = "AES";

    // ----------------- RSA 加解密 -------------------
    public static final String ALGORITHM_RSA = "RSA";

    /**
     * Charset used both for plaintext strings and for string keys.
     */
    private static final String UTF_8 = "UTF-8";


    /**
     * The key bytes become the raw AES key, so their length sets the key size of 16, 24 or 32
     * bytes; other lengths are rejected in init and the result is an empty array.
     */
    public static byte[] encryptAES(final byte[] data, final byte[] key, final String algorithmTransformation, final byte[] iv) {
        return encrypt(data, key, ALGORITHM_AES, algorithmTransformation, iv);
    }

    public static byte[] decryptAES(final byte[] data, final byte[] key, final String algorithmTransformation, final byte[] iv) {
        return decrypt(data, key, ALGORITHM_AES, algorithmTransformation, iv);
    }

    /**
     * The string key is turned into UTF-8 bytes, so "1234567890abcdef" gives 16 bytes and AES-128,
     * while multibyte characters make the byte count larger than the character count.
     */
    public static String encryptAES(final String data, final String key, final String algorithmTransformation, final byte[] iv) {
        return encrypt(data, key, ALGORITHM_AES, algorithmTransformation, iv);
    }

    public static String decryptAES(final String data, final String key, final String algorithmTransformation, final byte[] iv) {
        return decrypt(data, key, ALGORITHM_AES, algorithmTransformation, iv);
    }

    /**
     * DES keys go through DESKeySpec, which reads only the first 8 key bytes and needs at least 8
     * of them.
     */
    public static byte[] encryptDES(final byte[] data, final byte[] key, final String algorithmTransformation, final byte[] iv) {
        return encrypt(data, key, ALGORITHM_DES, algorithmTransformation, iv);
    }

    public static byte[] decryptDES(final byte[] data, final byte[] key, final String algorithmTransformation, final byte[] iv) {
        return decrypt(data, key, ALGORITHM_DES, algorithmTransformation, iv);
    }

    public static String encryptDES(final String data, final String key, final String algorithmTransformation, final byte[] iv) {
        return encrypt(data, key, ALGORITHM_DES, algorithmTransformation, iv);
    }

    public static String decryptDES(final String data, final String key, final String algorithmTransformation, final byte[] iv) {
        return decrypt(data, key, ALGORITHM_DES, algorithmTransformation, iv);
    }

    /**
     * 加密
     *
     * @param data                    待加密数据
     * @param key                     密钥
     * @param algorithm               加密算法
     * @param algorithmTransformation 加密算法/加密模式/填充类型
     * @param iv                      初始化向量
     * @return byte[] 加密后的数据
     */
    private static byte[] encrypt(final byte[] data, final byte[] key, final String algorithm, final String algorithmTransformation, final byte[] iv) {
        return cipher(data, key, algorithm, algorithmTransformation, iv, Cipher.ENCRYPT_MODE);
    }

    /**
     * 解密
     *
     * @param data                    待解密数据
     * @param key                     密钥
     * @param algorithm               解密算法
     * @param algorithmTransformation 解密算法/加密模式/填充类型
     * @param iv                      初始化向量
     * @return byte[] 解密后的数据
     */
    private static byte[] decrypt(final byte[] data, final byte[] key, final String algorithm, final String algorithmTransformation, final byte[] iv) {
        return cipher(data, key, algorithm, algorithmTransformation, iv, Cipher.DECRYPT_MODE);
    }

    /**
     * @param data                    数据
     * @param key                     密钥
     * @param algorithm               加密算法
     * @param algorithmTransformation 加密算法/加密模式/填充类型
     * @param iv                      初始化向量
     * @return String  Base64后的数据
     */
    public static String encrypt(final String data, final String key, final String algorithm, final String algorithmTransformation, final byte[] iv) {
        try {
            byte[] inputByte = data.getBytes(UTF_8);
            byte[] inputKey = key.getBytes(UTF_8);
            byte[] resultBytes = encrypt(inputByte, inputKey, algorithm, algorithmTransformation, iv);
            // Base64.DEFAULT wraps long lines and ends with a newline, so the text carries line
            // breaks; an empty array from a failed cipher encodes to an empty string, the same
            // result as the catch path.
            return Base64.encodeToString(resultBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param data                    数据
     * @param key                     密钥
     * @param algorithm               解密算法
     * @param algorithmTransformation 加密算法/加密模式/填充类型
     * @param iv                      初始化向量
     * @return String 解密后的字符串
     */
    public static String decrypt(final String data, final String key, final String algorithm, final String algorithmTransformation, final byte[] iv) {
        try {
            // Decoding with DEFAULT accepts the line breaks that encrypt adds; malformed Base64
            // throws IllegalArgumentException, which the catch below turns into an empty string.
            byte[] base64Bytes = Base64.decode(data, Base64.DEFAULT);
            byte[] inputByte = base64Bytes;
            byte[] inputKey = key.getBytes(UTF_8);
            byte[] resultBytes = decrypt(inputByte, inputKey, algorithm, algorithmTransformation, iv);
            // An empty array from a failed cipher becomes an empty string, so callers cannot tell
            // a failure from an empty plaintext.
            return new String(resultBytes, UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 加密/解密
     *
     * @param data                    待处理数据
     * @param key                     密钥
     * @param algorithm               加密算法
     * @param algorithmTransformation 加密算法/加密模式/填充类型
     * @param iv                      初始化向量
     * @param opmode                  操作模式（加密或解密）
     * @return 处理后的数据，失败时为空数组
     */
    private static byte[] cipher(byte[] data, byte[] key, String algorithm, String algorithmTransformation, byte[] iv, int opmode) {
        try {
            SecretKey secretKey;
            // Only DES, matched without case, uses the key factory; AES, DESede and any other name
            // wrap the key bytes as they are.
            if (ALGORITHM_DES.equalsIgnoreCase(algorithm)) {
                // 创建一个DESKeySpec对象
                DESKeySpec desKeySpec = new DESKeySpec(key);
                // 创建一个密匙工厂
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
                // 将DESKeySpec对象转换成secretKey对象
                secretKey = keyFactory.generateSecret(desKeySpec);
            } else {
                secretKey = new SecretKeySpec(key, algorithm);
            }
            //  加密算法+ECB+填充类型
            if (algorithmTransformation != null && algorithmTransformation.toUpperCase().contains("ECB")) {
                Cipher cipher = Cipher.getInstance(algorithmTransformation);
                cipher.init(opmode, secretKey);
                return cipher.doFinal(data);
            }
            // 加密算法+加密模式+填充类型
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(algorithmTransformation);
            cipher.init(opmode, secretKey, ivParameterSpec);
            // A new Cipher is built on each call, so no cipher state carries over from one call to
            // the next.
            return cipher.doFinal(data);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }
}
