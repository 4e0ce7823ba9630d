package com.lorvatix.mobile.pdfreader.util;

public final class ByteUtils {

    /**
     * Lower-case digits; upper case is made by converting the whole result.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Hex form of the bytes, two digits per byte, e.g. {0x0a, (byte) 0xff} gives "0aff".
     */
    public static String bytesToString(byte[] bytes, boolean upperCase) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: (byte) 0xff >> 4 is -1, and -1 & 0x0f is 15, which
            // gives 'f'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        String hex = new String(out);
        return upperCase ? hex.toUpperCase() : hex;
    }
}
