/*
 * Turns an SMS watcher on and off based on two stored boolean flags and the READ_SMS and
 * RECEIVE_SMS runtime permissions. init asks isEnable, which reads "FIRST_OPEN_SAFE" and
 * "SAFE_SMS_ACCESS" through SPUtils and then checks the grants. If the access flag is still true
 * but a permission has been lost, closeSmsSafeDefend writes the flag false and unregisters the
 * observer. openSmsSafeDefend and openPhoneSafeDefend request permissions through XXPermissions
 * and report the outcome through OpenListener; neither writes a flag.
 */
package com.cmic.supersim.sms;

import android.Manifest;
import android.app.Activity;

import com.cmic.supersim.util.SPUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class SMSSafeDefendHelper {

    private static SMSSafeDefendHelper sInstance;

    /**
     * Creates the shared instance lazily on the first call; every later call returns that same
     * object.
     */
    public static SMSSafeDefendHelper getInstance() {
        if (sInstance == null) {
            synchronized (SMSSafeDefendHelper.class) {
                if (sInstance == null) {
                    sInstance = new SMSSafeDefendHelper();
                }
            }
        }
        return sInstance;
    }

    public void closeSmsSafeDefend(Activity activity) {
        //修改标志位
        SPUtils.put(activity, "SAFE_SMS_ACCESS", false);
        // The flag is written before unregistering, so isEnable already answers false for any
        // later check.
        SMSHelper.getInstance().unregisterSmsObserver(activity);
    }

    /**
     * Returns true only when isEnable passes and registerSmsObserver reports success; otherwise no
     * observer is registered by this call.
     */
    public boolean init(Activity activity){
        if (isEnable(activity)){
            return SMSHelper.getInstance().registerSmsObserver(activity);
        }
        return false;
    }

    /**
     * 判断是否能开启
     */
    public boolean isEnable(Activity activity){
        // Both flags default to false when absent, so a fresh install reports disabled until both
        // have been stored as true.
        boolean isFirstOpenApp = SPUtils.getBoolean(activity, "FIRST_OPEN_SAFE", false);
        boolean isSafeAccess = SPUtils.getBoolean(activity, "SAFE_SMS_ACCESS", false);
        if (!isFirstOpenApp){
            return false;
        }else if (!isSafeAccess){
            return false;
        } else if (isSafeAccess) {
            boolean isHasPermission = XXPermissions.isHasPermission(activity, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
            if (isHasPermission){
                return true;
            }else {
                // The access flag is true but a permission is missing, so the stored state is
                // cleared; the next call then stops at the !isSafeAccess branch without checking
                // permissions.
                closeSmsSafeDefend(activity);
                return false;
            }
        }
        return false;
    }

    /**
     * The observer is registered only when every requested permission is granted. If only some are
     * granted, hasPermission makes no listener call.
     */
    public void openSmsSafeDefend(Activity activity,OpenListener listener){
        XXPermissions.with(activity)
                .permission(Manifest.permission.RECEIVE_SMS,Manifest.permission.READ_SMS)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            boolean isOpenSmsObserver = SMSHelper.getInstance().registerSmsObserver(activity);
                            listener.enable(isOpenSmsObserver,false);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick is passed through as needSetting, telling the caller whether the
                        // denial needs the system settings page.
                        listener.enable(false,quick);
                    }
                });
    }

    /**
     * Same request pattern for the call and contacts permissions, but a full grant only reports
     * true; nothing is registered or stored.
     */
    public void openPhoneSafeDefend(Activity activity, OpenListener listener){
        XXPermissions.with(activity)
                .permission(Manifest.permission.ANSWER_PHONE_CALLS,Manifest.permission.CALL_PHONE,Manifest.permission.READ_CONTACTS)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            listener.enable(true,false);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        listener.enable(false,quick);
                    }
                });
    }

    public interface OpenListener{
        void enable(boolean isEnable, boolean needSetting);
    }
}
