package wp_surefooted;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the SDK keeps in its preferences (app key, user ids, aliases): AES with a key
 * made from a seed, as Base64 text.
 */
public final class SeedCipher {
    public static String encrypt(String seed, String plain) throws Exception {
        return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, seed, plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE, seed, Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /** AES over the bytes with the 128-bit key that the MD5 of the seed gives. */
    static byte[] aes(int mode, String seed, byte[] input) throws Exception {
        // MD5 always gives 16 bytes, so a seed of any length yields an AES-128 key.
        byte[] key = MessageDigest.getInstance("MD5").digest(seed.getBytes(StandardCharsets.UTF_8));
        // ECB uses no IV, so the same seed and input always give the same output, and decrypting
        // needs nothing but the seed.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(input);
    }
}
