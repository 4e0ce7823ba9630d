/*
 * Static helpers for strings and maps: a null-or-empty test, copying between String-valued and
 * Object-valued maps, and two builders that put the delimiter before each item and then drop the
 * first character.
 */
package com.calnenix.mobile.analytics;

import java.util.HashMap;
import java.util.Map;

class WTCoreUtils {

    protected static boolean isNullOrEmpty(final String value) {
        return (value == null || value.equals(""));
    }

    protected static Map<String, String> toStringValues(final Map<String, Object> map) {
        Map<String, String> stringMap = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // toString is called directly on each value, so a null value in the map throws
            // NullPointerException.
            stringMap.put(entry.getKey(), entry.getValue().toString());
        }
        return stringMap;
    }

    protected static String join(final String[] input, final char delimiter) {
        // A null or zero-length array yields "" without touching the builder.
        if (input == null || input.length <= 0) return "";
        StringBuilder sb = new StringBuilder();
        for (String str : input) {
            sb.append(delimiter);
            sb.append(str);
        }
        // Each item was prefixed with the delimiter, so deleting index 0 removes only the leading
        // one: {"a","b"} with ',' builds ",a,b" and returns "a,b".
        return sb.deleteCharAt(0).toString();
    }

    protected static String repeat(final String repeat, final int count, final char delimiter) {
        // A null string or a count of zero or less returns "" before the loop.
        if (repeat == null || count <= 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(delimiter);
            sb.append(repeat);
        }
        // repeat("x", 3, ';') builds ";x;x;x", and dropping index 0 returns "x;x;x".
        return sb.deleteCharAt(0).toString();
    }

    protected static Map<String, Object> toObjectValues(final Map<String, String> map) {
        Map<String, Object> objectMap = new HashMap<String, Object>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            objectMap.put(entry.getKey(), (Object) entry.getValue());
        }
        return objectMap;
    }
}
