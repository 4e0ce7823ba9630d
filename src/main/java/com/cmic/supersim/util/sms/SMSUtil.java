package com.cmic.supersim.util.sms;

import android.app.Activity;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Handler;

import com.cmic.supersim.R;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.util.MLogUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSUtil {

    // 要监控的内容提供者Uri（短信数据库）
    private static Uri smsUri = Uri.parse("content://sms");
    /**
     * Holds the observer from the most recent successful start; it stays null until the permission
     * has been granted once.
     */
    private static SmsDatabaseObserver observer;

    /**
     * 需要Activity作为参数的原因：1.申请短信读取权限 2.短信内容查询
     */
    public static void startSmsListening(final Activity activity) {

        // 短信监听开始，需要先申请权限
        XXPermissions.with(activity)
                .permission("android.permission.RECEIVE_SMS", "android.permission.READ_SMS")
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // Any Throwable raised while setting up is caught and dropped, and
                        // listening then simply does not start.
                        try {
                            // 注册观察者监听短信数据库变化
                            observer = new SmsDatabaseObserver(activity.getContentResolver(), new Handler());
                            observer.setOnSmsDatabaseChangedListener(new SmsDatabaseObserver.OnSmsDatabaseChangedListener() {
                                @Override
                                public void onChanged(String content) {

                                    MLogUtil.printLong("短信拦截注册-拦截到短信");

                                    // 从短信内容中提取验证码
                                    if (content.contains(activity.getString(R.string.app_name))) {
                                        // For example, the text "code 123456, valid 5 min" gives
                                        // "123456".
                                        String smsCode = extractCode(content, 6);
                                        // Null means no standalone six-digit run was found; the
                                        // length test also rejects anything that is not exactly
                                        // six characters.
                                        if (smsCode == null || smsCode.length() != 6) {
                                            return;
                                        }
                                        ToolsModule.sendEventToRN("EventSMSVerificationCode", smsCode);
                                    }
                                }
                            });
                            // Passing true also reports changes to rows under this Uri, such as
                            // inbox entries.
                            activity.getContentResolver().registerContentObserver(smsUri, true, observer);
                        } catch ( Throwable e){

                        }
                    }

                    // A denial leaves nothing registered, and no code is ever forwarded.
                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
    }

    /**
     * 停止短信监听
     */
    public static void stopSmsListening(ContextWrapper contextWrapper) {
        try {
            // Before any start has succeeded, the field is null and this method does nothing.
            if (null != observer) {
                contextWrapper.getContentResolver().unregisterContentObserver(observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从短信内容中提取验证码
     */
    public static String extractCode(String text, int length) {
        // The zero-width guards stop the match from being part of a longer digit run. In "1234567
        // or 654321" with length 6, "123456" fails because a 7 follows and "234567" fails because
        // a 1 comes before it, so "654321" is returned. Because the guards are zero-width,
        // group(0) equals the captured digits.
        Matcher m = Pattern.compile("(?<![0-9])([0-9]{" + length + "})(?![0-9])").matcher(text);
        if (m.find()) {
            return m.group(0);
        }
        return null;
    }
}
