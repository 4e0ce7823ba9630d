package com.cmic.supersim.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（SharedPreferences）的读写。
 */
public class SPUtils {
    private static final String FILE_NAME = "supersim_settings";

    /**
     * 提前打开设置文件，之后的读取不必等文件加载
     */
    public static void initialize(Context context) {
        // Starts loading the file so later reads do not wait.
        sp(context);
    }

    private static SharedPreferences sp(Context context) {
        // The application context keeps the cached SharedPreferences from holding an Activity.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // Null removes the key.
            editor.remove(key);
        } else {
            // Other types such as Double are stored as text and read back only through getString.
            editor.putString(key, value.toString());
        }
        // The disk write is asynchronous, but the new value is visible to reads at once.
        editor.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Reading a key stored with another type throws ClassCastException.
        return sp(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
