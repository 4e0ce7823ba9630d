/*
 * Two process-wide mutable static flags, starting true and false.
 */
package com.cmic.supersim.util;

public class ConfigInfo {

    // 权限弹框设置
    public static boolean enabled = true;
    // 是否强制打开小助手
    public static boolean forceFlag = false;
}
