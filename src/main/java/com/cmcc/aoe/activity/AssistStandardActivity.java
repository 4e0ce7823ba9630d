/*
 * Handles only the custom-notification click type (2004) from the Intent given to the
 * onCreate(Intent) hook. It reads task, message, push-type, property and activation fields from
 * the "key_bundle" extra and forwards them, together with the app id, to NotificationHandler. The
 * other lifecycle overrides wrap their superclass calls in NBS instrumentation marks, in the same
 * order as AssistSingleInstanceActivity.
 */
package com.cmcc.aoe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cmcc.aoe.activity.base.BaseAssistActivity;
import com.cmcc.aoe.notification.NotificationHandler;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.AppUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class AssistStandardActivity extends BaseAssistActivity {
    public NBSTraceUnit _nbs_trace;
    final String tag3 = "AoeStandardActivity";
    final String activeTypeKey = "active_type";
    final String activeEventKey = "active_event";
    /**
     * This is the only type recognized here; any other "active_type", including the -1 default for
     * a missing extra, is logged and ignored.
     */
    final int typeCustom = 2004;
	@Override
	public void onCreate(Intent intent) {
		if (intent != null) {
			int type = intent.getIntExtra(activeTypeKey, -1);
			String event = intent.getStringExtra(activeEventKey);
			Log.showTestInfo(tag3, "===> activity intent type = " + type + " ,event = " + event);
			switch (type) {
			case typeCustom:
			    Bundle dataBundle = intent.getBundleExtra("key_bundle");
			    // A missing bundle ends handling before any field is read, so no click is
			    // reported.
			    if(dataBundle==null){
					return;
				}
			    dataBundle.getString("mseq");
			    String taskId = dataBundle.getString("taskId");
                String msgId = dataBundle.getString("msgId");
                String property = dataBundle.getString("pushProperty");
                // Missing string keys come back as null and a missing "pushType" as 0; these
                // values reach NotificationHandler unchanged.
                int pushType = dataBundle.getInt("pushType");
                String key_activate = dataBundle.getString("key_activate");
                // The app id comes from AppUtil for this context, not from the bundle.
                NotificationHandler.onNotificationClicked(this.getApplicationContext(),pushType,property,AppUtil.getAppId(this),msgId,taskId,key_activate);
                Log.showTestInfo(tag3, "custom noti clicked taskId=" + taskId + " ,msgId=" + msgId + " ,pushType=" + pushType + " ,property=" + property);
                break;
			}
		}
	}

	/**
	 * 记录启动时间
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before the superclass creation and the create-end mark comes after it, so
        // the span includes BaseAssistActivity's setup.
        NBSTraceEngine.startTracing(AssistStandardActivity.class.getName());

        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public boolean onKeyDown(int keyCode ,KeyEvent event){
        // Logs the key code under this class name, then defers to the default handling and returns
        // its result.
        NBSActionInstrumentation.onKeyDownAction(keyCode,AssistStandardActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onRestart() {
	    // The restart timing marks sit on either side of the superclass call.
	    NBSAppInstrumentation.activityRestartBeginIns(AssistStandardActivity.class.getName());

	    super.onRestart();

	    NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
	    // The resume timing marks sit on either side of the superclass call.
	    NBSAppInstrumentation.activityResumeBeginIns(AssistStandardActivity.class.getName());

	    super.onResume();

	    NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
	    // The state monitor learns of the start before super.onStart runs, and the start-end mark
	    // follows it.
	    NBSApplicationStateMonitor.getInstance().activityStarted(AssistStandardActivity.class.getName());

	    super.onStart();

	    NBSAppInstrumentation.activityStartEndIns();

	}

	@Override
	protected void onStop() {
	    // The stop is reported before super.onStop, matching the start report under the same class
	    // name.
	    NBSApplicationStateMonitor.getInstance().activityStopped(AssistStandardActivity.class.getName());

	    super.onStop();

	}

}
