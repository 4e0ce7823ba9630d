package com.cmcc.aoe.business;

import java.text.SimpleDateFormat;

public class ReportDateFormats {
    /** Report time, same pattern as BusinessReceiver.dateFormat. */
    public static final SimpleDateFormat TIMESTAMP = new SimpleDateFormat("yyyyMMddhhmmss");
}
