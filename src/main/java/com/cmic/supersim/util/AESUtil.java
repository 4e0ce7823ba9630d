/*
 * Wraps AES/ECB/PKCS5Padding in byte and string forms; the string forms read UTF-8, use the UTF-8
 * bytes of FIELD_KEY as the key, and turn every failure into an empty string rather than throwing.
 */
package com.cmic.supersim.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding。字节形式用调用方给的密钥；字符串形式（名片字段、账号）用 FIELD_KEY，
 * 密文为不换行的 Base64。ECB 下同一明文得同一密文，存库的密文可直接作查询条件。
 */
public class AESUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * 设置项：名片字段与服务端共用的密钥（16 字节），部署时填入
     */
    private static final String FIELD_KEY = "REPLACE_WITH_KEY";

    /**
     * The byte forms throw whatever Cipher throws, for example for a key whose length is not 16,
     * 24 or 32 bytes.
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }

    /**
     * 空串原样返回；加密失败返回空串
     */
    public static String encryptString(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            byte[] result = encrypt(text.getBytes(StandardCharsets.UTF_8), FIELD_KEY.getBytes(StandardCharsets.UTF_8));
            // PKCS5 pads to 16-byte blocks, so an 11-character number becomes 16 bytes and a
            // 24-character Base64 string.
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 空串原样返回；不是本密钥的密文时返回空串
     */
    public static String decryptString(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            // Input must be NO_WRAP Base64 of whole blocks; other text or a different key makes
            // decoding or unpadding fail, which returns "".
            byte[] result = decrypt(Base64.decode(text, Base64.NO_WRAP), FIELD_KEY.getBytes(StandardCharsets.UTF_8));
            return new String(result, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Overload of encrypt(byte[], byte[]) for strings; it behaves exactly like encryptString.
     */
    public static String encrypt(String text) {
        return encryptString(text);
    }

    public static String decrypt(String text) {
        return decryptString(text);
    }
}
