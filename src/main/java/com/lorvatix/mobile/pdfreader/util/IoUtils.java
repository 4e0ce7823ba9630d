/*
 * Streams a file through a SHA-256 digest in 8 KB chunks and formats the digest with ByteUtils.
 */
package com.lorvatix.mobile.pdfreader.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class IoUtils {

    /**
     * SHA-256 of the file content as lower-case hex.
     */
    public static String computeHash(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Wrapped so callers handle only IOException.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        } finally {
            // finally closes the stream even when a read throws.
            in.close();
        }
        return ByteUtils.bytesToString(digest.digest(), false);
    }
}
