/*
 * Routes an incoming Intent to one push-SDK action chosen by its integer "active_type" extra. The
 * actions are starting the SDK, syncing messages, handing the "key_bundle" extra to a registered
 * TPCallback (or starting the TP push service when none is set), or reporting a custom
 * notification click to NotificationHandler. The window is pinned to the top-left corner with a
 * fixed size. onCreate, onResume and onWindowFocusChanged call finish() when their superclass call
 * throws, and onStart always finishes, so the activity closes right after the dispatch in
 * onCreate.
 */
package com.cmcc.aoe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cmcc.aoe.notification.NotificationHandler;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.tp.TPCallback;
import com.cmcc.aoe.tp.TPUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.AppUtil;

public class AoePushActivity extends Activity {
	final String tag = "AoePushActivity";
	final String activeTypeKey = "active_type";
	final String activeEventKey = "active_event";
	/**
	 * These type codes are matched against the "active_type" extra and must stay final constant
	 * values, because the switch in onCreate uses them as case labels.
	 */
	final int typePush = 1;
	final int typeSync = 2;
	final int typeTp = 2003;
    final int typeCustom = 2004;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
		    super.onCreate(savedInstanceState);
		}catch (Exception e){
		    try{
		        finish();
		    }catch(Exception e1){ }
        }
		
		// Anchors the window at x=0, y=0 from the top-left with a 900 by 1000 size; setAttributes
		// has to follow the field edits for them to take effect.
		Window dialogWindow = this.getWindow(); 
	    dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
	    lp.x = 0; 
	    lp.y = 0; 
	    lp.height = 1000 ; 
	    lp.width = 900; 
	    dialogWindow.setAttributes(lp);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra yields -1, which matches no case, so only the log line runs.
			int type = intent.getIntExtra(activeTypeKey, -1);
			String event = intent.getStringExtra(activeEventKey);
			Log.showTestInfo(tag, "===> activity intent type = " + type + " ,event = " + event);
			switch (type) {
			case typePush:
				AoiSDK.start(getApplicationContext());
				Log.showTestInfo(tag, "===> PUSH_RESULT");
				break;
			case typeTp:
			    // With a registered callback, this activity and the bundle go to it, and the
			    // bundle is null when "key_bundle" is absent; without a callback the TP push
			    // service is started with false as its flag.
			    TPCallback callback = AoiSDK.getInstance().getTPCallback();
                if (callback != null) {
                    Bundle bundle = intent.getBundleExtra("key_bundle");
                    callback.tpHandle(this, bundle);
                } else {
                    TPUtil.getInstance().startService2InitTpPush(this, false);
                }
				break;
			case typeSync:
				AoiSDK.syncMessage(AoePushActivity.this);
				break;
			case typeCustom:
			    Bundle dataBundle = intent.getBundleExtra("key_bundle");
                // Without the bundle there are no fields to report, so onCreate returns before any
                // click is recorded.
                if(dataBundle==null){
                    return;
                }
			    dataBundle.getString("mseq");
			    String taskId = dataBundle.getString("taskId");
                String msgId = dataBundle.getString("msgId");
                String property = dataBundle.getString("pushProperty");
                int pushType = dataBundle.getInt("pushType");
                String key_activate = dataBundle.getString("key_activate");
                // The click carries the app id from AppUtil plus the bundle fields; getInt yields
                // 0 when "pushType" is missing.
                NotificationHandler.onNotificationClicked(this.getApplicationContext(),pushType,property, AppUtil.getAppId(this),msgId,taskId,key_activate);
                Log.showTestInfo(tag, "custom noti clicked taskId=" + taskId + " ,msgId=" + msgId + " ,pushType=" + pushType + " ,property=" + property);
                break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		Log.showTestInfo(tag, "===> activity onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
	    // A throwing superclass call ends in finish() instead of propagating, and a failure inside
	    // finish() itself is swallowed.
	    try{
	        super.onResume();
	    }catch(Exception e){
	        try{
	            finish();
	        }catch(Exception e1){ }
        }
	}
	
	@Override
	protected void onStart() {
	    // The finally block finishes the activity on every start, whether or not super.onStart
	    // threw; an exception there is only logged.
	    try {
	        super.onStart();
        } catch(Exception e) {
            Log.showTestInfo(tag, "Exception ===> activity onStart " + e);
        } finally {
            Log.showTestInfo(tag, "===> activity onStart");
            try{
                finish();
            }catch(Exception e2){}
        }
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.showTestInfo(tag, "===> activity hasFocus" + hasFocus);
        // The focus change is logged before the superclass call, so it is recorded even when that
        // call throws and the activity finishes.
        try{
            super.onWindowFocusChanged(hasFocus);
        }catch(Exception e1){
            try{
                finish();
            }catch(Exception e2){ }
        }
	}
	
}
