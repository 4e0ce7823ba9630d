package com.cmic.supersim.base;

/**
 * 应用级设置。
 */
public class Constant {
    /**
     * 调试日志开关（日志、推送与 RN 调试），发布时为 false
     */
    public static final boolean debugEnabled = false;
    /**
     * Both flags are compile-time constants, so code guarded by them is left out of the build when
     * false.
     */
    public static final boolean DEBUG = debugEnabled;
    /**
     * 设置项：统计 SDK 的应用 key 与推送密钥，部署时填入
     */
    public static final String projectKey = "YOUR_UMENG_APP_KEY";
    public static final String deviceId = "";
}
