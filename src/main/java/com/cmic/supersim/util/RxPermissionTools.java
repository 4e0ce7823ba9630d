/*
 * Wraps XXPermissions behind a shared singleton to check or request contacts, SMS and call-phone
 * permissions, and reports each outcome to a React Native Callback as a boolean. Requests pass the
 * activity to the library and receive the answer later through an OnPermission listener. The SMS
 * request also re-checks the grants itself and records an s_smsg_auth analytics event through
 * UMUtil, with s_auth set to 1 or 0.
 */
package com.cmic.supersim.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Callback;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RxPermissionTools {

    private static RxPermissionTools sInstance;


    private RxPermissionTools() { }

    /**
     * Lazy double-checked creation. The instance keeps no state of its own, so all callers can
     * share it.
     */
    public static RxPermissionTools getInstance() {
        if (sInstance == null) {
            synchronized (RxPermissionTools.class) {
                if (sInstance == null) {
                    sInstance = new RxPermissionTools();
                }
            }
        }
        return sInstance;
    }

    //通讯录权限
    public void requestContactsPermission(AppCompatActivity activity, Callback callback) {
        // The callback reports true only when every contacts permission is granted; a partial
        // grant reports false through noPermission.
        XXPermissions.with(activity)
                .permission(Permission.Group.CONTACTS)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            callback.invoke(true);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        callback.invoke(false);
                    }
                });
    }


    /**
     * Checks READ_SMS and SEND_SMS without prompting and passes XXPermissions' verdict to the
     * callback. If the check throws, the trace is printed and the callback is not invoked.
     */
    public void checkSmsPermission(Activity activity, Callback callback){
        try {
            boolean b = XXPermissions.isHasPermission(activity, Manifest.permission.READ_SMS,
                    Manifest.permission.SEND_SMS);
            callback.invoke(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //拨打电话的权限
    public void requestCallPhonePermission(AppCompatActivity activity, Callback callback){
        // Only CALL_PHONE is requested, so any call to hasPermission means that single permission
        // was granted, and true is reported without looking at all.
        XXPermissions.with(activity)
                .permission(Manifest.permission.CALL_PHONE)
                .request(new OnPermission(){
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        callback.invoke(true);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        callback.invoke(false);
                    }
                });
    }

    //短信权限
    public void requestSmsPermission(Activity activity, Callback callback) {
        // Both SMS permissions go into one request; the callback gets true only when both are
        // confirmed granted afterwards.
        try {
            XXPermissions.with(activity)
                    .permission(Manifest.permission.READ_SMS)
                    .permission(Manifest.permission.SEND_SMS)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            Map<String, String> eventObject = new HashMap<>();
                            // When all is false, neither the callback nor the analytics event
                            // fires from this method.
                            if (all) {
                                // Each permission is re-checked with ContextCompat after the
                                // library reports success, and true is sent only if both equal
                                // PERMISSION_GRANTED.
                                int checkSelfReadSmsPermission =
                                        ContextCompat.checkSelfPermission(activity,
                                                Manifest.permission.READ_SMS);
                                int checkSelfSendSmsPermission =
                                        ContextCompat.checkSelfPermission(activity,
                                                Manifest.permission.SEND_SMS);

                                boolean isSmsPermission =
                                        checkSelfReadSmsPermission == PackageManager.PERMISSION_GRANTED &&
                                                checkSelfSendSmsPermission == PackageManager.PERMISSION_GRANTED;

                                if (isSmsPermission) {
                                    Log.i("info", "RN 交互 -用户授予了所有权限");
                                    callback.invoke(true);
                                    eventObject.clear();
                                    // s_auth is 1 only on this branch; the other branch and
                                    // noPermission both send 0 under the same s_smsg_auth event.
                                    eventObject.put("s_auth", "1");
                                    UMUtil.onEventObject(activity, "s_smsg_auth", eventObject);
                                } else {
                                    Log.i("info", "RN 交互 -用户没有 授予了所有权限");
                                    eventObject.clear();
                                    eventObject.put("s_auth", "0");
                                    UMUtil.onEventObject(activity, "s_smsg_auth", eventObject);
                                    callback.invoke(false);
                                }
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            Log.i("info", "noPermission: ");
                            callback.invoke(false);
                            Map<String, String> eventObject = new HashMap<>();
                            eventObject.clear();
                            eventObject.put("s_auth", "0");
                            UMUtil.onEventObject(activity, "s_smsg_auth", eventObject);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
