/*
 * Turns settings values into Base64 AES ciphertext and back, using one fixed key derived by
 * Digest. It also turns a setting name into the hex of its digest, so the same name always maps to
 * the same stored key.
 */
package com.cmcc.aoe.util;

import android.util.Base64;

import com.synolor.gegw.aoi.util.ByteUtil;
import com.synolor.gegw.aoi.util.Digest;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of stored secrets (AES, Base64 text) and hashing of the preference key names that
 * hold them.
 */
public class CipherUtil {
    private static final byte[] KEY = Digest.digest("aoe_setting");

    public static String obfuscateKey(String name) {
        return ByteUtil.toHex(Digest.digest(name));
    }

    public static String encrypt(String plain) {
        // An empty string maps to itself in both directions instead of to a ciphertext; null input
        // throws.
        if (plain.isEmpty()) {
            return "";
        }
        byte[] out = run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        if (text.isEmpty()) {
            return "";
        }
        return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * Any cipher failure, such as bad padding or corrupt text, surfaces as an unchecked
     * IllegalStateException that wraps the cause.
     */
    private static byte[] run(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
