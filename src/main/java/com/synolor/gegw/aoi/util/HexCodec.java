package com.synolor.gegw.aoi.util;

/**
 * MSEQ codec: an int as at most 8 hex digits, zero padded on the left.
 */
public class HexCodec {

    public static String toHex(int value) {
        // For example, 26 gives "0000001a" and -1 gives "ffffffff".
        return MessageEncoder.padLeft(Integer.toHexString(value), 8);
    }

    /** Up to "FFFFFFFF"; values above Integer.MAX_VALUE wrap to negative ints. */
    public static int fromHex(String hex) {
        // Parsed as a long so "ffffffff" does not overflow. Only the low 32 bits are kept:
        // "100000001" gives 1.
        return (int) Long.parseLong(hex, 16);
    }
}
