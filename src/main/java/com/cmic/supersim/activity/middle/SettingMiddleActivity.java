/*
 * Sends the user to this app's permission settings and reports, on return, whether all requested
 * permissions are now granted. The caller passes either a React Native Promise or a
 * PermissionCallback, held in static fields that onDestroy clears. onCreate answers true at once
 * when no permissions were given or all are already held. Otherwise the first onResume opens
 * settings, and the next onResume checks again, reports and finishes.
 */
package com.cmic.supersim.activity.middle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.Promise;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 跳设置中转页
 */
@NBSInstrumented
public class SettingMiddleActivity extends AppCompatActivity {

    private static Promise promise;
    /**
     * Separates the resume right after creation, which opens settings, from the resume on
     * returning, which reports.
     */
    private boolean firstResume = true;
    private static PermissionCallback permissionCallback;
    public NBSTraceUnit traceUnit;

    private String[] permissions = null;

    /**
     * Only the promise is set here; a permissionCallback left from an earlier start that has not
     * yet been destroyed is kept and is notified too.
     */
    public static void start(Context context, Promise promise, String... permissions) {
        SettingMiddleActivity.promise = promise;
        Intent intent = new Intent(context, SettingMiddleActivity.class);
        intent.putExtra("permissions", permissions);
        context.startActivity(intent);
    }

    public static void startWithCallback(Context context, PermissionCallback callback, String... permissions) {
        SettingMiddleActivity.permissionCallback = callback;
        Intent intent = new Intent(context, SettingMiddleActivity.class);
        intent.putExtra("permissions", permissions);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SettingMiddleActivity.class.getName());
        super.onCreate(savedInstanceState);
        try {
            permissions = getIntent().getStringArrayExtra("permissions");
            //如果有权限，直接返回
            if (permissions == null || XXPermissions.isHasPermission(this, permissions)) {
                if (promise != null) {
                    promise.resolve(true);
                }
                if (permissionCallback != null) {
                    permissionCallback.onResult(true);
                }
                finish();
            }
        } catch (Exception e) {
            if (promise != null) {
                promise.resolve(false);
            }
            if(permissionCallback != null){
                permissionCallback.onResult(false);
            }
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        promise = null;
        permissionCallback = null;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SettingMiddleActivity.class.getName());
        super.onResume();
        try {
            if (firstResume) {
                // firstResume is cleared after settings is launched so that returning here takes
                // the reporting branch.
                XXPermissions.gotoPermissionSettings(this);
                firstResume = false;
            } else {
                if (promise != null) {
                    // Both listeners get a fresh check; e.g. asking for camera and storage with
                    // only camera granted gives false.
                    promise.resolve(XXPermissions.isHasPermission(this, permissions));
                }
                if (permissionCallback != null) {
                    permissionCallback.onResult(XXPermissions.isHasPermission(this, permissions));
                }
                finish();
            }
        } catch (Exception e) {
            // A failure here finishes without reporting; onDestroy then clears both listeners.
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SettingMiddleActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SettingMiddleActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SettingMiddleActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SettingMiddleActivity.class.getName());
        super.onStop();
    }

    public interface PermissionCallback {
        void onResult(boolean granted);
    }
}
