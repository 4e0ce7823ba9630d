package com.synolor.gegw.aoi.util;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the text part of a coded message with AES-GCM. Each message starts with a random
 * 16-byte salt and 12-byte IV; the 16-byte AES key is derived from the shared pass key and the
 * salt with PBKDF2.
 */
public class MessageCipher {
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 12;

    public static byte[] encrypt(byte[] content, byte[] key) {
        try {
            byte[] head = new byte[SALT_LENGTH + IV_LENGTH];
            new SecureRandom().nextBytes(head);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, key, head).doFinal(content);
            byte[] output = Arrays.copyOf(head, head.length + body.length);
            System.arraycopy(body, 0, output, head.length, body.length);
            return output;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] decrypt(byte[] content, byte[] key) throws Exception {
        int headLength = SALT_LENGTH + IV_LENGTH;
        return cipher(Cipher.DECRYPT_MODE, key, content).doFinal(content, headLength, content.length - headLength);
    }

    private static Cipher cipher(int mode, byte[] key, byte[] head) throws Exception {
        PBEKeySpec spec = new PBEKeySpec(new String(key, StandardCharsets.UTF_8).toCharArray(),
                Arrays.copyOf(head, SALT_LENGTH), 10000, 128);
        byte[] aesKey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, head, SALT_LENGTH, IV_LENGTH));
        return cipher;
    }
}
