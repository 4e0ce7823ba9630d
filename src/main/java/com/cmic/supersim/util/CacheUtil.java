/*
 * Sums the sizes of the internal and external cache directories recursively and formats the total,
 * or empties both directories through FileUtil.
 */
package com.cmic.supersim.util;

import android.content.Context;
import android.text.format.Formatter;

import com.cmic.supersim.MainApplication;

import java.io.File;

/**
 * 应用缓存（内部与外部 cache 目录）的大小统计与清理。
 */
public class CacheUtil {

    public static String getCacheSize() {
        Context context = MainApplication.getInstance();
        // Uses the application context, so it can be called without an activity.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        FileUtil.clearDirectory(context.getCacheDir());
        FileUtil.clearDirectory(context.getExternalCacheDir());
    }

    /**
     * A missing external cache dir (null) or a folder whose listFiles returns null counts as 0
     * bytes instead of failing.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
