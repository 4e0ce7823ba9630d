package com.synolor.gegw.aoi.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the text part of a coded message with AES; the 16-byte AES key is the MD5 digest of
 * the shared pass key.
 */
public class MessageCipher {

    public static byte[] encrypt(byte[] content, byte[] key) {
        try {
            // Failures are rethrown unchecked. PKCS5 padding rounds up to whole 16-byte blocks: 20
            // bytes give 32 and 32 give 48.
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(content);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decrypt(byte[] content, byte[] key) throws Exception {
        // Failures such as a wrong key or bad padding reach the caller as checked exceptions.
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(content);
    }

    private static Cipher cipher(int mode, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Any key length works, because the 16-byte MD5 digest becomes the AES-128 key. A new
        // Cipher is made per call because Cipher instances are not thread-safe.
        cipher.init(mode, new SecretKeySpec(Digest.digest(key), "AES"));
        return cipher;
    }
}
