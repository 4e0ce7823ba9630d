/*
 * Formats SMS and call list times by passing them to NewTimeUtils.formatRelativeTime with hour and
 * minute shown; the string overload checks and parses its input first.
 */
package com.cmic.supersim.util.sms;

import android.text.TextUtils;

import com.cmic.supersim.util.NewTimeUtils;

/**
 * 短信与来电列表的时间显示，规则见 NewTimeUtils.formatRelativeTime（带时分）。
 */
public class SimTimeUtils {

    public static String formatTime(long millis) {
        return NewTimeUtils.formatRelativeTime(millis, true);
    }

    /**
     * 毫秒时间戳的字符串形式；为空或不是数字时返回空串。
     */
    public static String formatTime(String millis) {
        // isDigitsOnly rejects signs and letters, so "-5" or "12a" return "" instead of reaching
        // Long.parseLong.
        if (TextUtils.isEmpty(millis) || !TextUtils.isDigitsOnly(millis)) {
            return "";
        }
        return formatTime(Long.parseLong(millis));
    }
}
