/*
 * Asks the user to make this app the default SMS app and resolves a React Native Promise with 1 if
 * it is and 0 if not. start stores the promise statically and passes the autoSet flag. onCreate
 * resolves 1 and finishes at once when the app is already the default. Otherwise the first
 * onResume opens the system change-default screen, and the resume after returning checks again,
 * resolves and finishes.
 */
package com.cmic.supersim.activity.middle;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.cmic.supersim.util.sms.SmsTools;
import com.facebook.react.bridge.Promise;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 短信设置中转页
 */
@NBSInstrumented
public class SmsSettingMiddleActivity extends AppCompatActivity {

    private static Promise promise;
    public NBSTraceUnit traceUnit;
    private boolean firstResume = true;
    /**
     * When true, the change-default intent names this package as the requested default. It is read
     * from the intent, with true as the default.
     */
    private boolean autoSet = true;

    public static void start(Context context, boolean autoSet, Promise promise) {
        SmsSettingMiddleActivity.promise = promise;
        Intent intent = new Intent(context, SmsSettingMiddleActivity.class);
        intent.putExtra("autoSet", autoSet);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SmsSettingMiddleActivity.class.getName());
        super.onCreate(savedInstanceState);
        autoSet = getIntent().getBooleanExtra("autoSet", true);
        // Finishing inside onCreate skips onResume, so no system screen is opened when the app is
        // already the default.
        if (SmsTools.getInstance().isDefaultSmsApp(this)) {
            if (promise != null) {
                promise.resolve(1);
            }
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        promise = null;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SmsSettingMiddleActivity.class.getName());
        super.onResume();
        try {
            if (firstResume) {
                try {
                    // ACTION_CHANGE_DEFAULT exists from API 19 (KitKat); on older versions nothing
                    // is launched on the first resume.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                        if (autoSet) {
                            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
                        }
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    XXPermissions.gotoPermissionSettings(this);
                    e.printStackTrace();
                }
                firstResume = false;
            } else {
                if (promise != null) {
                    // The result is an integer rather than a boolean: 1 when this app is now the
                    // default SMS app, 0 otherwise.
                    promise.resolve(SmsTools.getInstance().isDefaultSmsApp(this) ? 1 : 0);
                }
                finish();
            }
        } catch (Exception e) {
            // A failure while resuming finishes without resolving the promise, and onDestroy then
            // drops it.
            finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SmsSettingMiddleActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SmsSettingMiddleActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SmsSettingMiddleActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SmsSettingMiddleActivity.class.getName());
        super.onStop();
    }
}
