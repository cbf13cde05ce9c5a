package wp_surefooted;

import android.util.Base64;

import javax.crypto.Cipher;

/**
 * Opens a key that the push server sent encrypted with the app key (Base64 text).
 */
public final class KeyCipher {
    public static byte[] decrypt(String appKey, String encrypted) throws Exception {
        // The result is raw key bytes, not text; bad Base64 or bad padding throws.
        return SeedCipher.aes(Cipher.DECRYPT_MODE, appKey, Base64.decode(encrypted, Base64.NO_WRAP));
    }
}
