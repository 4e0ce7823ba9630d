/*
 * Maps each AOI status number to its text, and fromValue looks a code up by its number.
 */
package com.synolor.gegw.aoi.protocol;

/**
 * AOI status codes; the first line of a response carries "value desc".
 */
public enum StatusCode {
    _195(195, "DecryptError"),
    _200(200, "OK"),
    _401(401, "BadMessage"),
    _402(402, "IncompleteMessage"),
    _403(403, "VersionNotSupported"),
    _405(405, "MethodNotAllowed"),
    _406(406, "BadNumber"),
    _999(999, "UnknownError");

    private final int value;
    private final String desc;

    StatusCode(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int value() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /** Unknown values map to _999. */
    public static StatusCode fromValue(int value) {
        // Scans the eight codes in order. Any other number, for example 404, falls back to _999
        // UnknownError instead of failing.
        for (StatusCode code : values()) {
            if (code.value == value)
                return code;
        }
        return _999;
    }
}
