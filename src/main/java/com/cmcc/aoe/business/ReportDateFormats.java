package com.cmcc.aoe.business;

import java.text.SimpleDateFormat;

/**
 * Each timestamp has fourteen digits. Example: 14:05:09 on a given day ends in 140509.
 */
public class ReportDateFormats {
    /** Report time, same digit layout as BusinessReceiver.dateFormat, on a 24-hour clock. */
    public static final SimpleDateFormat TIMESTAMP = new SimpleDateFormat("yyyyMMddHHmmss");
}
