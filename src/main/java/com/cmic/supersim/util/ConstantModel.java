/*
 * Holds SharedPreferences key strings plus a few storage paths and a session code. The stored key
 * is each constant's value, not its Java name, so renaming a constant keeps saved data while
 * changing a value loses access to data saved under the old one. The path constants are computed
 * once, when the class is first loaded, from the public Downloads directory.
 */
package com.cmic.supersim.util;

import android.os.Environment;

/**
 * SharedPreferences保存数据时key
 *
 */
public class ConstantModel {

    /**
     * The key string matches the constant name, as most keys here do.
     */
    public static final String ORIGIN_NUMBER = "ORIGIN_NUMBER";
    /**
     * Evaluated at class load through Environment.getExternalStoragePublicDirectory. Each path
     * ends with "/" so file names can be appended directly.
     */
    public static final String PDFLOCALFILES = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/pdf/";
    public static final String PDFCACHEFILES = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/cachepdf/";

    //******************************权限设置信息****************************************
    // 权限申请提示
    public static final String SAFE_FIRST_LOADING = "SAFE_FIRST_LOADING";
    // 通讯权限
    public static final String SAFE_PERMISSION_PHONE = "SAFE_PERMISSION_PHONE";
    // 短信权限
    public static final String SAFE_PERMISSION_SMS = "SAFE_PERMISSION_SMS";
    // 悬浮窗口权限
    public static final String SAFE_PERMISSION_WINDOW = "SAFE_PERMISSION_WINDOW";
    // 防诈拦截
    public static final String SAFE_SMS_ACCESS = "SAFE_SMS_ACCESS";
    // 首页置顶
    public static final String SAFE_TOP_ACCESS = "SAFE_TOP_ACCESS";
    //******************************悬浮窗口信息****************************************
    public static final String WINDOW_PERMISSION = "WINDOW_PERMISSION";
    // 软件第一次使用信息
    public static final String FIRST_OPEN_SAFE = "FIRST_OPEN_SAFE";
    // 点击来电拦截
    public static final String CLICK_PHONE_INTERCEPT = "CLICK_PHONE_INTERCEPT";
    // 点击来电识别
    public static final String CLICK_PHONE_RECOGNIZE = "CLICK_PHONE_RECOGNIZE";
    // 点击骚扰短信
    public static final String CLICK_HARASS_SMS = "CLICK_HARASS_SMS";
    // 进度条缓存位置
    public static final String SEEKBAR_PROGRESS = "SEEKBAR_PROGRESS";
    // 骚扰短信-常用号码拦截列表
    public static final String SMS_USUAL_RULES = "SMS_USUAL_RULES";
    //骚扰短信-高级设置（规则拦截）
    public static final String SMS_SMART_RULES = "SMS_SMART_RULES";

    // 来电拦截
    public static final String LAI_DIAN_LAN_JIE = "LAI_DIAN_LAN_JIE";
    /**
     * Sits in the incoming-call block but carries an SMS key name; it is a distinct key from
     * SMS_USUAL_RULES and SMS_SMART_RULES.
     */
    public static final String SMS_RULES = "SMS_RULES";
    // 不使用规则进行判断
    public static final String SMS_NO_RULES = "SMS_NO_RULES";

    //************************手机本地联系人******************************************
    public static final String LOCAL_CONTRACT = "LOCAL_CONTRACT";

    //*********************************************************************************
    public static final String BLACK_LIST = "BLACK_LIST";
    public static final String WHITE_LIST = "WHITE_LIST";
    public static final String INTERCEPT_LEVEL = "INTERCEPT_LEVEL";
    /**
     * The stored key "FINGER_STATUE" differs from the constant name, as do the next two keys.
     */
    public static final String FINGER_CHECK_STATUE = "FINGER_STATUE";
    public static final String FINGER_FIRST_USE_TIME = "FINGER_TIME";
    public static final String FINGER_CHECK_NUMBER = "FINGER_NUMBER";
    public static final String NO_CHANCE_FINGER = "NO_CHANCE_FINGER";
    public static final String RECOMMEND_FRIEND_DATA = "RECOMMEND_FRIEND_DATA";
    public static final String RECOMMEND_HAI_BAO = "RECOMMEND_HAI_BAO";
    //*********************************************************************************
    public static final String EXPIRED_SESSION_TOKEN_CODE = "1007";
    //*********************************************************************************
    public static final String CACHE = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/cache/";
    /**
     * Built from CACHE, so it resolves to Downloads/cache/image/temp/.
     */
    public static final String CACHE__IMG_TEMP = CACHE + "image/temp/";
    /**
     * Another Downloads subfolder path, computed at class load like the PDF paths.
     */
    public static final String DOCLOCALFILES = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/doc/";
    /**
     * Not final, so unlike the other constants it can be reassigned at runtime.
     */
    public static String PHOTO_DATA = "photo_data";

    /**
     * The key's mixed-case value must stay exactly as written to read data saved under it.
     */
    public static final String ISFACECHECKSUCCESS = "isfaceCheckSuccess";

}
