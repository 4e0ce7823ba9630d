/*
 * Computes MD5 digests as lowercase hex strings, either of raw bytes or of an object's JSON form
 * from GsonUtil.
 */
package com.cmic.supersim.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String md5Hex(byte[] source) {
        try {
            MessageDigest messageDigest =MessageDigest.getInstance("MD5");
            byte[] mdBytes = messageDigest.digest(source);

            StringBuilder hexStringBuilder = new StringBuilder();


            for (int i = 0; i < mdBytes.length; i++) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 becomes
                // 255 and then "ff". Byte 10 gives "a", padded below to "0a", which makes 32 hex
                // characters from the 16 digest bytes.
                String hex = Integer.toHexString(0xff & mdBytes[i]);

                while (hex.length() < 2) {
                    hex = "0" + hex;
                }

                hexStringBuilder.append(hex);
            }


            return hexStringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // "" is returned only when MD5 is unavailable.
        return "";
    }

    public static String md5OfObject(Object object) {
        if (object == null) {
            return "";
        }

        try {
            // The JSON string is encoded with the platform default charset, UTF-8 on Android. A
            // null object or any exception gives "".
            return md5Hex(GsonUtil.toJson(object).getBytes());
        } catch (Exception e) {
            return "";
        }
    }
}
