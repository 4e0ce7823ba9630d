package com.synolor.gegw.aoi.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Timestamp text that goes into registration digests, e.g. "20240131235959".
 */
public class DateFormatter {

    public static String format(Date date) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. It uses the
        // default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }
}
