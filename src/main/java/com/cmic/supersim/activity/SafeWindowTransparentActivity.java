/*
 * Shows a transparent window that closes on a single tap. onCreate sets the layout, caches its
 * views, and makes a tap on the root layout hide the translucent panel and finish the activity.
 * Each lifecycle and key callback also reports to the NetworkBench agent. Begin/end calls bracket
 * the super call for restart and resume, and start and stop are announced to the application state
 * monitor.
 */
package com.cmic.supersim.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cmic.supersim.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class SafeWindowTransparentActivity extends Activity {
    private RelativeLayout transLayout;
    private TextView contentText;
    private TextView secondContentText;

    /**
     * Public trace unit used by the NetworkBench agent; no code in this class reads or assigns it.
     */
    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the span covers the whole create, and
        // activityCreateEndIns at the end of the method closes it.
        NBSTraceEngine.startTracing(SafeWindowTransparentActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivty_window_transparent);
        initViews();
        // Any tap on the root layout dismisses the window; no other input path closes it here
        // apart from the default key handling.
        findViewById(R.id.layout).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The panel is hidden first so it stops drawing immediately, before the finish
                // transition runs.
                transLayout.setVisibility(View.GONE);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Must run after setContentView, because findViewById returns null until the layout is
     * inflated.
     */
    private void initViews(){
        transLayout = findViewById(R.id.transLayout);
        contentText = findViewById(R.id.text_content);
        secondContentText = findViewById(R.id.text_second_content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are only reported by class name; the default handling still decides the
        // return value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.cmic.supersim.activity.SafeWindowTransparentActivity");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.cmic.supersim.activity.SafeWindowTransparentActivity");
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.cmic.supersim.activity.SafeWindowTransparentActivity");
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.cmic.supersim.activity.SafeWindowTransparentActivity");
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is recorded before super.onStop, mirroring onStart, where the start is recorded
        // before super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped("com.cmic.supersim.activity.SafeWindowTransparentActivity");
        super.onStop();
    }
}
