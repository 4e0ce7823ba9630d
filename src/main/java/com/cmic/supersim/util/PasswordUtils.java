/*
 * Provides device-lock features to a React Native caller from one shared instance: checking for a
 * secure lock screen, showing the system credential prompt, and locking the screen through device
 * admin while listening for unlock. isKeyguardSecure sets the keyguardManager that
 * confirmDeviceCredential uses, so it must be called first. The prompt's outcome is reported
 * through onCredentialResult, which invokes the stored callback.
 */
package com.cmic.supersim.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.cmic.supersim.broadcast.AdminReceiver;
import com.cmic.supersim.broadcast.ScreenListener;
import com.facebook.react.bridge.Callback;

public class PasswordUtils {
    /**
     * Request code for the credential prompt started by confirmDeviceCredential; an activity
     * result carrying this code belongs to that prompt.
     */
    public static int requestCode = 233;

    private static PasswordUtils instance;
    private KeyguardManager keyguardManager;
    /**
     * Static so that onCredentialResult can reach it without the instance; it holds the last
     * callback passed to confirmDeviceCredential.
     */
    private static Callback unlockCallback;
    private DevicePolicyManager devicePolicyManager;
    private ComponentName adminComponent;

    private ScreenListener screenListener;

    private PasswordUtils() {
    }

    public static PasswordUtils getInstance() {
        if (instance == null) {
            synchronized (PasswordUtils.class) {
                if (instance == null) {
                    instance = new PasswordUtils();
                }
            }
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void confirmDeviceCredential(Activity activity, Callback callback) {
        unlockCallback = callback;
        // The intent is null when no secure lock is set. In that case no prompt starts, and the
        // callback is stored but not invoked here.
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null,null);
        if (intent != null){
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Passes "1" to the last stored callback; nothing happens if confirmDeviceCredential was never
     * called.
     */
    public static void onCredentialResult(){
        if (unlockCallback != null){
            unlockCallback.invoke("1");
        }
    }

    /**
     * Requests device-admin rights for AdminReceiver, then tries to lock at once, then starts a
     * screen listener whose unlock event invokes callback with "1", once for each unlock.
     */
    public void register(Activity activity, Callback callback){
        devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(activity, AdminReceiver.class);

        addDeviceAdmin(activity,adminComponent.toString());

        lockScreen(activity);

        //监听屏幕状态。A listener from an earlier call is ended first, and the new one holds the
        // application context rather than the activity.
        if (screenListener != null) {
            screenListener.end();
        }
        screenListener = new ScreenListener(activity.getApplicationContext());
        screenListener.begin(new ScreenListener.ScreenStateListener() {
            @Override
            public void onScreenOn() {
                Log.i("info", "onScreenOn: 工具类：屏幕打开了");
            }

            @Override
            public void onScreenOff() {
                Log.i("info", "onScreenOff: 工具类：屏幕关闭了");
            }

            @Override
            public void onUserPresent() {
                callback.invoke("1");
                Log.i("info", "onUserPresent: 工具类：屏幕解锁了");
            }
        });
    }

    private void addDeviceAdmin(Activity activity,String adminComponent){

        Intent intent2 = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent2.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,adminComponent);
        activity.startActivityForResult(intent2, 0);
    }

    //添加完设备管理器权限后使用，如果已经有权限直接使用，没有则会跳到添加设备管理的页面
    private void lockScreen(Activity activity){
        // lockNow runs only when admin rights are already active. Otherwise the user is sent to
        // the add-admin screen and the screen is not locked on this call.
        if (devicePolicyManager.isAdminActive(adminComponent)){
            devicePolicyManager.lockNow();
        }else {
            Intent intent = new Intent();
            intent.setAction("android.app.action.ADD_DEVICE_ADMIN");
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,adminComponent);
            activity.startActivity(intent);

        }
    }

    
    final String tag = "info";

    public boolean isKeyguardSecure(Context context){

        // confirmDeviceCredential relies on this assignment.
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean keyguardSecure = keyguardManager.isKeyguardSecure();
        Log.i(tag, "initSystem: keyguardSecure:"+keyguardSecure);

        return keyguardSecure;
    }

}
