/*
 * Turns epoch milliseconds into a short Chinese relative time label, and a count of seconds into
 * hours, minutes and seconds text. formatRelativeTime compares the message time with the current
 * time on the default Calendar, picks a pattern by how close the two are, and passes it to
 * formatDate.
 */
package com.cmic.supersim.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewTimeUtils {

    private static String[] weekNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Within the same year and month the label depends on the day difference: 0 gives the time
     * only, 1 gives 昨天, and 2 to 6 give a weekday name when both days fall in the same week of the
     * month. Anything else, and other months, give month and day; other years add the year.
     */
    public static String formatRelativeTime(long millis, boolean needShowTime) {
        String resultDate = "";
        Calendar currentTime = Calendar.getInstance();
        Calendar msgTime = Calendar.getInstance();
        msgTime.setTimeInMillis(millis);

        // 只显示月天和具体时间
        String sendSMSFormat;
        if (needShowTime) {
            sendSMSFormat = "M月d日 HH:mm";
        } else {
            sendSMSFormat = "M月d日";
        }
        String defaultFormat;
        if (needShowTime) {
            defaultFormat = "yyyy年M月d日 HH:mm";
        } else {
            defaultFormat = "yyyy年M月d日";
        }
        // 今年
        boolean isCurYear = (currentTime.get(Calendar.YEAR) == msgTime.get(Calendar.YEAR));
        if (isCurYear) {
            boolean isCurMonth = (currentTime.get(Calendar.MONTH) == msgTime.get(Calendar.MONTH));
            if (isCurMonth) {
                // Only days within the same month are compared. A message on the last day of the
                // previous month therefore shows as a date rather than 昨天, and a future time gives
                // a negative difference that falls to default.
                int subNum = currentTime.get(Calendar.DATE) - msgTime.get(Calendar.DATE);
                switch (subNum) {
                    case 0:
                        // 今天
                        resultDate = formatDate(millis, "HH:mm");
                        break;
                    case 1:
                        // 昨天
                        if (needShowTime) {
                            resultDate = "昨天 " + formatDate(millis, "HH:mm");
                        } else {
                            resultDate = "昨天";
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        //  判断是否为本周的日期
                        if (msgTime.get(Calendar.WEEK_OF_MONTH) == currentTime.get(Calendar.WEEK_OF_MONTH)) {
                            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Wednesday
                            // is 4 and weekNames[3] gives 周三. For example, now Friday the 12th and
                            // a message on Wednesday the 10th give difference 2 and "周三 " plus the
                            // time.
                            int index = msgTime.get(Calendar.DAY_OF_WEEK);
                            String week;
                            // A message on a Sunday takes the date format instead of a weekday
                            // name.
                            if (index == 1) {
                                week = formatDate(millis, sendSMSFormat);
                            } else {
                                week = weekNames[index - 1] + " ";
                                if (needShowTime) {
                                    week += formatDate(millis, "HH:mm");
                                }
                            }
                            resultDate = week;
                        } else {
                            resultDate = formatDate(millis, sendSMSFormat);
                        }
                        break;
                    default:
                        resultDate = formatDate(millis, sendSMSFormat);
                        break;
                }
            } else {
                resultDate = formatDate(millis, sendSMSFormat);
            }
        } else {
            resultDate = formatDate(millis, defaultFormat);
        }
        return resultDate;
    }

    private static String formatDate(long millis, String format) {
        // A new formatter is built on every call and uses the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(millis));
    }

    /**
     * 格式化持续时间
     */
    public static String formatDuration(long second) {
        StringBuilder duration = new StringBuilder();
        // Above one hour the seconds are dropped: 3725 gives 1小时2分 and 90 gives 1分30秒. Exactly
        // 3600 is not above 3600, so it gives 60分0秒, and exactly 60 gives 60秒.
        if (second > 3600) {
            duration.append(second / 3600);
            duration.append("小时");
            duration.append(second % 3600 / 60);
            duration.append("分");
        } else if (second > 60) {
            duration.append(second / 60);
            duration.append("分");
            duration.append(second % 60);
            duration.append("秒");
        } else
            duration.append(second).append("秒");
        return duration.toString();
    }
}
