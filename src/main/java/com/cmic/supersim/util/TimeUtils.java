/*
 * Turns epoch-millisecond timestamps into Chinese display strings and back. formatRelativeTime
 * compares the timestamp with the current time by calendar fields, checking year, then month, then
 * day difference, and picks a pattern that formatDate then applies. formatDuration builds an
 * hours, minutes and seconds label, and parseDateTime reads one fixed pattern.
 */
package com.cmic.supersim.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    private static final String TAG = TimeUtils.class.getName();
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday, which is 1, maps to index 0.
     */
    public static String[] weekNames = {
            "周日",
            "周一",
            "周二",
            "周三",
            "周四",
            "周五",
            "周六"
    };

    public static String formatRelativeTime(long date, boolean isFullTime) {
        Calendar calendar = Calendar.getInstance();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(date);
        String format = "M月d日 HH:mm";
        String allFormat = "yyyy年M月d日 HH:mm";
        if (!isFullTime) {
            format = "M月d日";
            allFormat = "yyyy年M月d日";
        }
        boolean isSameYear = calendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR);
        if (!isSameYear) {
            return formatDate(date, allFormat);
        }
        boolean isSameMonth = isSameYear && calendar.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH);
        if (!isSameMonth) {
            return formatDate(date, format);
        }
        // Only the day-of-month difference within the same month is used; a timestamp later
        // today's day gives a negative value and falls to the default branch with a plain date.
        int subDay = calendar.get(Calendar.DAY_OF_MONTH) - mCalendar.get(Calendar.DAY_OF_MONTH);
        String timeStr;
        switch (subDay) {
            case 0:
                timeStr = formatDate(date, "HH:mm");
                break;
            case 1:
                if (isFullTime) {
                    timeStr = "昨天 " + formatDate(date, "HH:mm");
                } else {
                    timeStr = "昨天";
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Example: the current day of month is 12 and the timestamp's is 9, in the same
                // WEEK_OF_MONTH, on DAY_OF_WEEK 3. subDay is 3 and the label is weekNames[2], 周二,
                // followed by the time when isFullTime. A Sunday falls back to the date pattern.
                boolean isSameWeek = mCalendar.get(Calendar.WEEK_OF_MONTH) == calendar.get(Calendar.WEEK_OF_MONTH);
                if (isSameWeek) {
                    int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
                    if (dayOfWeek != 1) {
                        timeStr = weekNames[dayOfWeek - 1] + " " + (isFullTime ? (formatDate(date, "HH:mm")) : "");
                    } else {
                        timeStr = formatDate(date, format);
                    }
                } else {
                    timeStr = formatDate(date, format);
                }
                break;
            default:
                timeStr = formatDate(date, format);
                break;
        }
        return timeStr;
    }

    /**
     * 格式化时间
     */
    public static String formatDate(long timestamp, String format) {
        // A fresh formatter per call means no SimpleDateFormat instance is shared between threads;
        // it uses the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(timestamp));
    }

    /**
     * Treats duration as seconds. 3725 gives 1小时2分 with the leftover seconds dropped. Exactly 3600
     * fails the first test and gives 60分0秒, and 60 gives 60秒.
     */
    public static String formatDuration(long duration) {
        StringBuilder stringBuilder = new StringBuilder();
        if (duration > 3600) {
            stringBuilder.append(duration / 3600);
            stringBuilder.append("小时");
            stringBuilder.append(duration % 3600 / 60);
            stringBuilder.append("分");
        } else if (duration > 60) {
            stringBuilder.append(duration / 60);
            stringBuilder.append("分");
            stringBuilder.append(duration % 60);
            stringBuilder.append("秒");
        } else {
            stringBuilder.append(duration);
            stringBuilder.append("秒");
        }
        return stringBuilder.toString();
    }

    /**
     * 字符串日期转时间戳
     */
    public static long parseDateTime(String format) {
        // The argument is the date text, not a pattern. Any text that fails to parse returns 0,
        // which callers cannot tell apart from the epoch itself.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(format);
            return date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
