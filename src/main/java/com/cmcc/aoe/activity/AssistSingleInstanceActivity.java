/*
 * Handles types 1 (start the SDK), 2 (sync messages) and 2003 (TP callback, or TP service start
 * when no callback is set) from the Intent given to the onCreate(Intent) hook of
 * BaseAssistActivity. It does not handle the custom-click type 2004. The other lifecycle overrides
 * bracket each superclass call with NBS instrumentation calls keyed by this class name, so timings
 * and foreground state are recorded around the platform work.
 */
package com.cmcc.aoe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cmcc.aoe.activity.base.BaseAssistActivity;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.tp.TPCallback;
import com.cmcc.aoe.tp.TPUtil;
import com.cmcc.aoe.util.Log;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class AssistSingleInstanceActivity extends BaseAssistActivity {
    public NBSTraceUnit _nbs_trace;
    final String tag2 = "AoeSingleInstanceActivity";
    final String activeTypeKey = "active_type";
	final String activeEventKey = "active_event";
	/**
	 * These are case labels for the switch in onCreate(Intent), so they must remain constant
	 * expressions; 2004 and the -1 default match nothing here.
	 */
	final int typePush = 1;
	final int typeSync = 2;
	final int typeTp = 2003;
	
	@Override
	public void onCreate(Intent intent) {
		// A null Intent does nothing, and an unrecognized type is only logged.
		if (intent != null) {
			int type = intent.getIntExtra(activeTypeKey, -1);
			String event = intent.getStringExtra(activeEventKey);
			Log.showTestInfo(tag2, "===> activity intent type = " + type + " ,event = " + event);
			switch (type) {
			case typePush:
				AoiSDK.start(getApplicationContext());
				Log.showTestInfo(tag2, "===> PUSH_RESULT");
				break;
			case typeTp:
			    // The registered callback gets this activity and the optional "key_bundle" extra;
			    // when no callback exists, the TP push service is started instead, with false as
			    // its flag.
			    TPCallback callback = AoiSDK.getInstance().getTPCallback();
                if (callback != null) {
                    Bundle bundle = intent.getBundleExtra("key_bundle");
                    callback.tpHandle(this, bundle);
                } else {
                    TPUtil.getInstance().startService2InitTpPush(this, false);
                }
				break;
			case typeSync:
				AoiSDK.syncMessage(AssistSingleInstanceActivity.this);
				break;
			}
		}
	}

	/**
	 * 记录启动时间
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the measured
        // span covers the superclass setup.
        NBSTraceEngine.startTracing(AssistSingleInstanceActivity.class.getName());

        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public boolean onKeyDown(int keyCode ,KeyEvent event){
        // Records the key code under this class name, then returns whatever the default key
        // handling returns.
        NBSActionInstrumentation.onKeyDownAction(keyCode,AssistSingleInstanceActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onRestart() {
	    // The begin and end marks surround super.onRestart, so the restart span covers only the
	    // platform call.
	    NBSAppInstrumentation.activityRestartBeginIns(AssistSingleInstanceActivity.class.getName());

	    super.onRestart();

	    NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
	    // The same begin/end bracketing is applied to resume timing.
	    NBSAppInstrumentation.activityResumeBeginIns(AssistSingleInstanceActivity.class.getName());

	    super.onResume();

	    NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
	    // The start is reported to the state monitor before super.onStart, and the start-end mark
	    // is reported after it.
	    NBSApplicationStateMonitor.getInstance().activityStarted(AssistSingleInstanceActivity.class.getName());

	    super.onStart();

	    NBSAppInstrumentation.activityStartEndIns();

	}

	@Override
	protected void onStop() {
	    // The stop is reported before super.onStop, pairing with the start report in onStart for
	    // this class name.
	    NBSApplicationStateMonitor.getInstance().activityStopped(AssistSingleInstanceActivity.class.getName());

	    super.onStop();

	}

}
