/*
 * Shows the splash image full screen and finishes itself after 3000 ms when the FIRST_OPEN flag is
 * true, or after 1600 ms otherwise, and the back key cannot close it before then. Each lifecycle
 * callback calls the performance instrumentation agent, with begin and end calls placed around the
 * super call so that the agent can time that phase.
 */
package com.cmic.supersim.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cmic.supersim.R;
import com.cmic.supersim.util.DataUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the create-end mark comes after all the setup,
        // so the measured span covers the whole creation.
        NBSTraceEngine.startTracing(SplashActivity.class.getName());
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.splash_bg);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageView);
        long splashDuration = DataUtil.getBoolean(this, "FIRST_OPEN") ? 3000 : 1600;
        // The delay is posted on the content view. finish closes only this activity; what shows
        // next depends on the activity that launched it.
        findViewById(android.R.id.content).postDelayed(() -> {
            finish();
        }, splashDuration);


        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onBackPressed() {
        // 空实现（禁止返回键）
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key event is recorded first and then gets the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,SplashActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SplashActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SplashActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SplashActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the agent before super.onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(SplashActivity.class.getName());
         super.onStop();
    }
}
