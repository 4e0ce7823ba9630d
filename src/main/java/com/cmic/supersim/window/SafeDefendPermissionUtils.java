/*
 * Checks and requests groups of runtime permissions for call identification, call interception and
 * SMS protection, with a lazily created shared instance available from getInstance. Each check
 * reads permissions through ContextCompat and returns true only when every listed permission is
 * granted. Some checks also store their outcome under keys such as SAFE_PERMISSION_SMS,
 * SAFE_TOP_ACCESS and SAFE_PERMISSION_WINDOW, so calling them refreshes those saved flags. Every
 * check treats ANSWER_PHONE_CALLS as granted below Android 8, where that permission does not
 * exist. The two request methods delegate to XXPermissions and translate its callbacks into
 * PermissionListener or OpenListener.
 */
package com.cmic.supersim.window;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.cmic.supersim.util.SPUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class SafeDefendPermissionUtils {

    final String TAG = "info";
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static SafeDefendPermissionUtils sInstance;
    public SafeDefendPermissionUtils(){}

    public static SafeDefendPermissionUtils getInstance(){
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two threads that both saw null from each creating one.
        if (sInstance == null){
            synchronized (SafeDefendPermissionUtils.class){
                if (sInstance == null){
                    sInstance = new SafeDefendPermissionUtils();
                }
            }
        }
        return sInstance;
    }

    //检查接打电话权限
    public boolean checkSafePhonePermission(Activity activity) {
        // Five call-related permissions must all be granted; index 3 is checked only on Android 8
        // and later and otherwise counts as granted. Example: on Android 7 with the other four
        // granted, this returns true.
        final String[] phonePermission = {Manifest.permission.CALL_PHONE,Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_PHONE_STATE};
        int callPhonePermission = ContextCompat.checkSelfPermission(activity, phonePermission[0]);
        int readContactPermission = ContextCompat.checkSelfPermission(activity, phonePermission[1]);
        int readCallLogPermission = ContextCompat.checkSelfPermission(activity, phonePermission[2]);
        int answerPhonePermission = isOverOreo() ? ContextCompat.checkSelfPermission(activity, phonePermission[3]) : PackageManager.PERMISSION_GRANTED;
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(activity, phonePermission[4]);
        // One missing permission among the five is enough to return false.
        if (callPhonePermission == PackageManager.PERMISSION_GRANTED&& readContactPermission == PackageManager.PERMISSION_GRANTED&&readCallLogPermission == PackageManager.PERMISSION_GRANTED&&answerPhonePermission==PackageManager.PERMISSION_GRANTED&&readPhoneStatePermission == PackageManager.PERMISSION_GRANTED){
            Log.i(TAG, "checkSafePhonePermission: 检查有权限");
            return true;
        }else {
            Log.i(TAG, "checkSafePhonePermission: 检查没权限");
            return false;
        }
    }

    //检查短信权限
    public boolean checkSafeSmsPermission(Activity activity){
        // Both SMS permissions must be granted; the result is also saved as SAFE_PERMISSION_SMS,
        // true or false, so every call overwrites that flag.
        final String[] smsPermission = {Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_SMS};
        int permissionSmsPermission = ContextCompat.checkSelfPermission(activity, smsPermission[0]);
        int readSmsPermission =ContextCompat.checkSelfPermission(activity, smsPermission[1]);
        if (permissionSmsPermission == PackageManager.PERMISSION_GRANTED&&readSmsPermission == PackageManager.PERMISSION_GRANTED){
            Log.i(TAG, "checkSafeSmsPermission: 检查有权限"+" 175 ");
            //开启防诈：短信权限；
            SPUtils.put(activity,"SAFE_PERMISSION_SMS",true);
            return true;
        }else {
            //权限关闭：短信；
            SPUtils.put(activity,"SAFE_PERMISSION_SMS",false);
            Log.i(TAG, "checkSafeSmsPermission: 检查没权限"+"180 ");
            return false;
        }
    }

    //检查应用权限
    public boolean checkSafeAppPermission(Activity activity){
        // Uses the five call permissions from checkSafePhonePermission plus the two SMS
        // permissions, and saves the result under SAFE_TOP_ACCESS.
        final String[] permissionApp = {Manifest.permission.CALL_PHONE,Manifest.permission.READ_CONTACTS,Manifest.permission.READ_CALL_LOG,
                Manifest.permission.ANSWER_PHONE_CALLS,Manifest.permission.READ_PHONE_STATE,Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_SMS
        };
        int phonePermission = ContextCompat.checkSelfPermission(activity, permissionApp[0]);
        int contactPermission = ContextCompat.checkSelfPermission(activity,permissionApp[1]);
        int callLogPermission = ContextCompat.checkSelfPermission(activity,permissionApp[2]);
        int answerPhonePermission = isOverOreo() ? ContextCompat.checkSelfPermission( activity, permissionApp[3]) : PackageManager.PERMISSION_GRANTED;
        int readPhonePermission = ContextCompat.checkSelfPermission( activity,permissionApp[4]);
        int receiveSmsPermission = ContextCompat.checkSelfPermission(activity,permissionApp[5]);
        int readSmsPermission = ContextCompat.checkSelfPermission(activity,permissionApp[6]);
        // All seven conditions must hold; ANSWER_PHONE_CALLS passes automatically below Android 8
        // through the ternary above.
        if (phonePermission==PackageManager.PERMISSION_GRANTED&&contactPermission==PackageManager.PERMISSION_GRANTED
                &&callLogPermission==PackageManager.PERMISSION_GRANTED&&answerPhonePermission==PackageManager.PERMISSION_GRANTED
                &&readPhonePermission==PackageManager.PERMISSION_GRANTED&&receiveSmsPermission==PackageManager.PERMISSION_GRANTED
                &&readSmsPermission==PackageManager.PERMISSION_GRANTED){
            Log.i(TAG, "checkSafeDefendPermission: 检查有权限");
            //防护页开启高危防护权限的接口
            SPUtils.put(activity,"SAFE_TOP_ACCESS",true);
            return true;
        }else {
            //防护页关闭高危防护权限的接口
            SPUtils.put(activity,"SAFE_TOP_ACCESS",false);
            Log.i(TAG, "checkSafeDefendPermission: 检查没权限");
            return false;
        }
    }

    //检查防御权限
    public boolean checkSafeDefendPermission(Activity activity){
        // Uses the same seven permissions as checkSafeAppPermission plus the floating-window
        // permission, and writes the same SAFE_TOP_ACCESS key, so whichever of the two runs last
        // decides the stored value. Example: seven permissions granted but no overlay permission
        // makes this store false, while checkSafeAppPermission would store true.
        final String[] permission = {Manifest.permission.CALL_PHONE,Manifest.permission.READ_CONTACTS,Manifest.permission.READ_CALL_LOG,
                Manifest.permission.ANSWER_PHONE_CALLS,Manifest.permission.READ_PHONE_STATE,Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_SMS
        };
        int phonePermission = ContextCompat.checkSelfPermission(activity, permission[0]);
        int contactPermission = ContextCompat.checkSelfPermission(activity,permission[1]);
        int callLogPermission = ContextCompat.checkSelfPermission(activity,permission[2]);
        //适配android 8
        int answerPhonePermission = 0;
        if (isOverOreo()) {
            answerPhonePermission =  ContextCompat.checkSelfPermission( activity, permission[3]);
        }
        int readPhonePermission = ContextCompat.checkSelfPermission( activity,permission[4]);
        int receiveSmsPermission = ContextCompat.checkSelfPermission(activity,permission[5]);
        int readSmsPermission = ContextCompat.checkSelfPermission(activity,permission[6]);
        // Without overlay permission the whole check fails, even when all seven runtime
        // permissions are granted.
        boolean windowPermission = WindowUtil.hasFloatingWindowPermission(activity);
        if (phonePermission==PackageManager.PERMISSION_GRANTED&&contactPermission==PackageManager.PERMISSION_GRANTED
                &&callLogPermission==PackageManager.PERMISSION_GRANTED&&answerPhonePermission==PackageManager.PERMISSION_GRANTED
                &&readPhonePermission==PackageManager.PERMISSION_GRANTED&&receiveSmsPermission==PackageManager.PERMISSION_GRANTED
                &&readSmsPermission==PackageManager.PERMISSION_GRANTED&&windowPermission==true){
            Log.i(TAG, "checkSafeDefendPermission: 检查有权限");
            //防护页开启高危防护权限的接口
            SPUtils.put(activity,"SAFE_TOP_ACCESS",true);
            return true;
        }else {
            //防护页关闭高危防护权限的接口
            SPUtils.put(activity,"SAFE_TOP_ACCESS",false);
            Log.i(TAG, "checkSafeDefendPermission: 检查没权限");
            return false;
        }
    }

    //检查单个权限是否被拒绝且不再询问
    public boolean checkSinglePermissionPermanentDenied(Activity activity, String permission) {
        // 安装应用权限
        // 悬浮窗权限
        if (Permission.REQUEST_INSTALL_PACKAGES.equals(permission) || Permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            // Install-packages and overlay access are granted through system settings screens
            // rather than the runtime dialog, so they are never reported as permanently denied
            // here.
            return false;
        }

        // These two permissions cannot be requested at runtime below Android 8, so they are not
        // treated as permanently denied there.
        if ((Permission.ANSWER_PHONE_CALLS.equals(permission) ||
                Permission.READ_PHONE_NUMBERS.equals(permission))
                && !isOverOreo()) {
            return false;
        }

        // Permanent denial is inferred from a denied permission whose rationale the system would
        // no longer show; a denied permission that was never requested also gives false for the
        // rationale, so it matches too. The version test comes first, so the Activity methods
        // added in Android 6 are never called on older systems, where the answer is false.
        return isOverMarshmallow() &&
                activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED &&
                !activity.shouldShowRequestPermissionRationale(permission);
    }

    //检查浮窗权限
    public boolean checkWindowPermission(Activity activity){
        //有无浮标权限
        if (WindowUtil.hasFloatingWindowPermission(activity)){
            Log.i(TAG, "checkWindowPermission: 浮标有权限");
            // Saves the overlay result under SAFE_PERMISSION_WINDOW; the else branch stores false,
            // so the flag always matches the latest check.
            SPUtils.put(activity, "SAFE_PERMISSION_WINDOW",true);
            return true;
        }else {
            SPUtils.put(activity, "SAFE_PERMISSION_WINDOW",false);
            Log.i(TAG, "checkWindowPermission: 浮标没有权限");
            return false;
        }
    }

    //检查远程授权的相关权限
    public boolean checkPhoneEndPermission(Activity activity){
        final String answerPermission = Manifest.permission.ANSWER_PHONE_CALLS;
        // Only ANSWER_PHONE_CALLS is needed, and below Android 8 it counts as granted, so this
        // always returns true there.
        int answerPhonePermission = isOverOreo() ? ContextCompat.checkSelfPermission(activity,answerPermission) : PackageManager.PERMISSION_GRANTED;
        if (answerPhonePermission == PackageManager.PERMISSION_GRANTED){
            return true;
        }else {
            return false;
        }
    }

    //检查读联系人/通话记录权限
    public boolean checkPhoneInfoPermission(Activity activity){
        // Contacts and call log must both be granted.
        final String[] phonePermission = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG};
        int contactPermission = ContextCompat.checkSelfPermission(activity,phonePermission[0]);
        int callLogPermission = ContextCompat.checkSelfPermission(activity,phonePermission[1]);
        if (contactPermission == PackageManager.PERMISSION_GRANTED&&callLogPermission == PackageManager.PERMISSION_GRANTED){
            return true;
        }else {
            return false;
        }
    }

    //检查电话权限
    public boolean checkCallPhonePermission(Activity activity) {
        final String callPhonePermission = Manifest.permission.CALL_PHONE;
        // Single CALL_PHONE check with no stored flag.
        int callPhone = ContextCompat.checkSelfPermission(activity, callPhonePermission);
        if (callPhone == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    //检查通话记录权限
    public boolean checkCallLogsPermission(Activity activity) {
        final String callLogsPermission = Manifest.permission.READ_CALL_LOG;
        // Single call-log check; logs the result but stores nothing.
        int callLogs = ContextCompat.checkSelfPermission(activity, callLogsPermission);
        if (callLogs == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "checkCallLogsPermission: 检查有权限");
            return true;
        } else {
            Log.i(TAG, "checkCallLogsPermission: 检查没权限");
            return false;
        }
    }

    //检查联系人权限
    public boolean checkReadContactPermission(Activity activity) {
        final String contactPermission = Manifest.permission.READ_CONTACTS;
        // Single contacts check, also used by checkInterceptPermission.
        int address = ContextCompat.checkSelfPermission(activity, contactPermission);
        if (address == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    //检查读取电话信息权限
    public boolean checkReadPhoneInfoPermission(Activity activity) {
        final String phoneInfoPermission = Manifest.permission.READ_PHONE_STATE;
        // Single phone-state check, also used by checkNewReceivePhonePermission.
        int phoneInfo = ContextCompat.checkSelfPermission(activity, phoneInfoPermission);
        if (phoneInfo == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    //检查来电识别权限
    public boolean checkReceivePhonePermission(Activity activity){
        // The same four-way test as the static check in CallListenerService, taking an Activity
        // and logging the result; any one missing permission gives false.
        final String[] receivePermission = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE};
        int readContactPermission = ContextCompat.checkSelfPermission(activity, receivePermission[0]);
        int readCallLogPermission = ContextCompat.checkSelfPermission(activity, receivePermission[1]);
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(activity, receivePermission[2]);
        boolean windowPermission = WindowUtil.hasFloatingWindowPermission(activity);
        if (readContactPermission == PackageManager.PERMISSION_GRANTED&&readCallLogPermission == PackageManager.PERMISSION_GRANTED&&readPhoneStatePermission == PackageManager.PERMISSION_GRANTED&&windowPermission==true){
            Log.i(TAG, "checkReceivePhonePermission: 来电识别4个均有权限");
            return true;
        }else {
            Log.i(TAG, "checkReceivePhonePermission: 来电识别4个均没权限");
            return false;
        }
    }

    //检查来电拦截权限（挂断、拨打电话、联系人；不需要浮窗）
    public boolean checkInterceptPermission(Activity activity) {
        // Short-circuits left to right: ANSWER_PHONE_CALLS, then CALL_PHONE, then READ_CONTACTS;
        // the first missing one ends the check. Overlay permission is not required here.
        return checkPhoneEndPermission(activity) && checkCallPhonePermission(activity) && checkReadContactPermission(activity);
    }

    //检查来电识别普通权限（不含浮窗）
    public boolean checkNewReceivePhonePermission(Activity activity) {
        // Requires contacts, call log and phone state, but not the overlay permission that
        // checkReceivePhonePermission also demands.
        return checkPhoneInfoPermission(activity) && checkReadPhoneInfoPermission(activity);
    }

    //开启[防诈]受保护应用权限
    public void openSmsSafeDefendPermission(Activity activity, final PermissionListener listener) {
        // Requests all seven permissions in one batch. Full grant reports hasPermission(true), a
        // partial grant reports hasPermission(false), and a denial with quick set, meaning the
        // user will not be asked again, reports rejectPermission; a denial without quick reports
        // hasPermission(false).
        XXPermissions.with(activity).
                permission(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS).
                request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all){
                            Log.i(TAG, "hasPermission: 用户授予所有权限");
                            listener.hasPermission(true);
                        }else {
                            Log.i(TAG, "hasPermission: 用户没授予所有权限");
                            listener.hasPermission(false);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // 不再提示
                        if (quick) {
                            Log.i(TAG, "noPermission: 用户直接不再权限");
                            listener.rejectPermission();
                        } else {
                            Log.i(TAG, "noPermission: 用户没授予所有权限 - 没点拒绝权限");
                            listener.hasPermission(false);
                        }
                    }
                });
    }

    /**
     * Callback for openSmsSafeDefendPermission: hasPermission says whether every permission was
     * granted, and rejectPermission reports a denial that will not be asked again.
     */
    public interface PermissionListener{
        /**
         * Called when the permissions  is granted.
         */
        void hasPermission(boolean all);

        /**
         * Called when the permissions  is denied.
         */
        void rejectPermission();
    }



    //仅开启来电识别权限
    public void openReceivePhonePermission(Activity activity, final OpenListener listener) {
        // Requests only the three call-identification permissions, not overlay access; the
        // listener gets enable(true, false) only when all three are granted, and enable(false,
        // quick) from any denial callback.
        XXPermissions.with(activity).
                permission(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,Manifest.permission.READ_PHONE_STATE).
                request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all){
                            Log.i(TAG, "hasPermission: 用户授予所有权限");
                            listener.enable(true,false);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        listener.enable(false,quick);
                    }
                });
    }

    /**
     * isEnable says whether the permissions were granted; isNeverCheck carries the quick flag from
     * a denial and is false on success.
     */
    public interface OpenListener{
        // 打开此权限
        void enable(boolean isEnable, boolean isNeverCheck);
    }


    /**
     * 是否打开8.0以上
     */
    static boolean isOverOreo() {
        // Android 8 (API 26) added ANSWER_PHONE_CALLS and READ_PHONE_NUMBERS, so the checks use
        // this to skip them on older versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * 是否打开6.0以上
     */
    static boolean isOverMarshmallow() {
        // Runtime permissions start at Android 6 (API 23); checkSinglePermissionPermanentDenied
        // tests this before calling the Activity permission methods.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 远程通话权限判断
     */
    public boolean answerPhonePermission(Activity activity){
        // Requires ANSWER_PHONE_CALLS, which counts as granted below Android 8, and
        // READ_PHONE_STATE; unlike checkPhoneEndPermission, phone-state access is also needed.
        final String[] answerPermission = new String[]{Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_PHONE_STATE};
        int answerPhonePermission = isOverOreo() ? ContextCompat.checkSelfPermission(activity,answerPermission[0]) : PackageManager.PERMISSION_GRANTED;
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(activity,answerPermission[1]);
        return answerPhonePermission == PackageManager.PERMISSION_GRANTED&&readPhoneStatePermission == PackageManager.PERMISSION_GRANTED;

    }
}
