package com.cmic.supersim.util;

import java.util.regex.Pattern;

public class RegexUtil {
    /**
     * Requires a top-level domain of two or more letters. Quoted local parts and IP literals do
     * not match.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }
}
