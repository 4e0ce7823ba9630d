/*
 * Reads and writes single values in the private preferences file "share_date". The method for each
 * value is picked from the runtime class name of the value or default. Only String, Integer,
 * Boolean, Float and Long are handled.
 */
package com.cmcc.aoe.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    /**
     * Key names for callers to pass in; neither method here uses them itself.
     */
    public static final String SP_POST_DATE_TIME = "sp_post_date_time";
    public static final String SP_UA_INFO_STATE = "sp_ua_info_state";
    public static final String SP_UA_INFO_DATA = "sp_ua_info_data";

    /**
     * 获取保存的数据 如无此值则返回传入的默认值
     * 
     * @param context
     *            上下文
     * @param key
     *            键
     * @param defaultObject
     *            默认值
     * @return 保存的值，类型不支持时为null
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default's runtime class picks the getter, so the default must not be null and should
        // match the stored type. For example, a Long default reads with getLong.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other type, such as a Double default, gives null and leaves the file unread.
        return null;
    }

    /**
     * 保存数据
     * 
     * @param context
     *            上下文
     * @param key
     *            键
     * @param object
     *            将要保存的值 在putXX中根据object
     *            type的类型来调的 建议如果使用过程中setParam()时使用的参数类型和getParam时保持一致 那么type就无需再判断了
     */
    public static void setParam(Context context, String key, Object object) {
        // The value must not be null, since its class name picks the putter.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences("share_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        // commit writes at once on the calling thread. An unsupported type still commits, but with
        // no change made.
        editor.commit();
    }
}
