/*
 * Writes debug output to the Android log only while Constant.debugEnabled is set. Long strings are
 * split into pieces so that each Log call stays under a budget of 2001 characters.
 */
package com.cmic.supersim.util;

import android.util.Log;

import com.cmic.supersim.base.Constant;

public class MLogUtil {

    private static String tag = "MLogUtil--->";

    /**
     * Each piece is num characters long, which is 2001 minus the tag length. With the 12-character
     * tag "MLogUtil--->" that is 1989, so a 4000-character string logs 1989, then 1989, then the
     * last 22 under the doubled tag.
     */
    public static void printLong(String str) {
        if (Constant.debugEnabled) {
            int MaxPerSet = 2001;
            int num = MaxPerSet - tag.length();
            while (str.length() > num) {
                Log.i(tag, str.substring(0, num));
                str = str.substring(num);
            }
            Log.i(tag + tag, str);
        }
    }

    public static void log(String content) {
        if (Constant.debugEnabled) {
            Log.i(tag, content);
        }
    }

    /**
     * A null exception logs the content alone; otherwise the exception's message is appended after
     * a colon.
     */
    public static void error(String content, Exception exception) {
        if (Constant.debugEnabled) {
            if (null != exception) {
                content += ":" + exception.getMessage();
            }
            Log.e(tag, content);
        }
    }

    /**
     * The piece size comes from the given tag, but the last piece is logged under the class tag
     * followed by the given one.
     */
    public static void printLongWithTag(String tag, String str) {
        if (Constant.debugEnabled) {
            int MaxPerSet = 2001;
            int num = MaxPerSet - tag.length();
            while (str.length() > num) {
                Log.i(tag, str.substring(0, num));
                str = str.substring(num);
            }
            Log.i(MLogUtil.tag + tag, str);
        }
    }

}
