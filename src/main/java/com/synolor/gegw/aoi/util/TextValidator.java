/*
 * Tests whether text is nonempty hex digits or nonempty decimal digits; null or empty gives false.
 */
package com.synolor.gegw.aoi.util;

public class TextValidator {

    public static boolean isHex(String s) {
        return s != null && s.length() > 0 && s.matches("[0-9a-fA-F]+");
    }

    public static boolean isDigits(String s) {
        return s != null && s.length() > 0 && s.matches("[0-9]+");
    }
}
