package com.synolor.gegw.aoi.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of UTF-8 text, used for registration and query tokens.
 */
public class Digest {

    public static byte[] digest(String text) {
        // UTF-8 is fixed, so digests do not depend on the platform charset.
        return digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static byte[] digest(byte[] data) {
        try {
            // Always 16 bytes. Every Java platform must provide MD5, so a failure is unchecked.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
