/*
 * Hosts the camera action flow as an Activity. Once the camera permission is granted, it shows a
 * tip screen or goes straight to a LiveFragment built from the actions and settings in the
 * launching Intent. The outcome goes back to the caller as an activity result. Success returns
 * result code 1 with the photo bytes under "data", failure returns the fragment's code, and both
 * finish one second later. Destroying the activity releases the LiveManager engine, and the
 * lifecycle overrides add NBS instrumentation hooks around the platform calls.
 */
package com.dalvavex.sdk.live.widget;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalvavex.sdk.live.LiveManager;
import com.dalvavex.sdk.live.widget.bean.Action;
import com.dalvavex.sdk.live.widget.fragment.LiveFragment;
import com.dalvavex.sdk.live.widget.fragment.TipFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

@NBSInstrumented
public class LiveActivity extends AppCompatActivity {
    /**
     * Intent extra keys read by startFlow and showLiveFragment; their defaults there are true, 0,
     * 3 and false, and the action array has no default and closes the activity when missing or
     * empty.
     */
    public static final String EXTRA_SHOW_TIP="showTip";
    public static final String EXTRA_TIMEOUT="timeout";
    public static final String EXTRA_TAKE_PICTURE_COUNT="takePictureCount";
    public static final String EXTRA_STOP_WHEN_WRONG="stopWhenWrong";
    public static final String EXTRA_ACTION_ARRAY="actionArray";

    private String[] permissions = new String[]{Manifest.permission.CAMERA};
    private LiveFragment liveFragment;
    public NBSTraceUnit traceUnit;
 
	
	/**
	 * When the camera permission is missing, the flow waits for onRequestPermissionsResult with
	 * request code 9999 instead of starting here.
	 */
	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LiveActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
			
        });
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LiveActivity.this, permissions, 9999);
        } else {
            startFlow();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }
 
	
    private void startFlow() {
        Intent intent = getIntent();
        // A missing showTip extra counts as true, so the tip screen is the default entry.
        if (intent.getBooleanExtra(EXTRA_SHOW_TIP, true)) {
            showTipFragment();
        } else {
            showLiveFragment();
        }
    }

    private void showLiveFragment() {
        Intent intent = getIntent();
        
		// Without any actions there is nothing to run, so the activity closes with no result set.
		ArrayList<Action> actions = intent.getParcelableArrayListExtra(EXTRA_ACTION_ARRAY);
        if(actions == null || actions.isEmpty()) {
            finish();
            return;
        }
		
        liveFragment = LiveFragment.newInstance(actions.toArray(new Action[actions.size()]));
        // The timeout extra goes to the fragment's countdown and takePictureCount to its retry
        // limit, both passed unchanged.
        liveFragment.setCheckEnabled(intent.getBooleanExtra(EXTRA_STOP_WHEN_WRONG, false));
        liveFragment.setCountDownSeconds(intent.getIntExtra(EXTRA_TIMEOUT, 0));
        liveFragment.setMaxRetries(intent.getIntExtra(EXTRA_TAKE_PICTURE_COUNT, 3));
        liveFragment.setCallback(new LiveFragment.LiveCallback() {
            @Override
            public void onSuccess(byte[] photoData) {
                Intent data = new Intent();
				
                data.putExtra("data", photoData);
				setResult(1, data);
                // Finishing is deferred by one second on the main looper rather than done at once.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailed(int code) {
				// The failure code itself becomes the activity result code, with no data Intent
				// attached.
				setResult(code);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, liveFragment).commit();
    }

    private void showTipFragment() {
        // Pressing start on the tip screen replaces it with the live screen in the same container.
        TipFragment tipFragment = TipFragment.newInstance(new TipFragment.TipCallback() {
            @Override
            public void onStartClick() {
                showLiveFragment();
            }
			
        });

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, tipFragment).commit();
    }

	
	@Override
	protected void onDestroy() {
		// Releases the engine on each destroy, including when the flow never reached the live
		// screen.
		LiveManager.getInstance().release2();
		super.onDestroy();
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9999) {
            // An empty grant array counts as a denial, and closing the dialog in any way,
            // including its single button, finishes the activity.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        })
                        .setTitle("提示")
                        .setMessage("无相机权限无法使用此功能")
                        .setPositiveButton("关闭", null)
                        .create()
                        .show();
            } else {
                startFlow();
            }
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This and the remaining lifecycle overrides only add NBS instrumentation calls around the
		// superclass behaviour.
		NBSActionInstrumentation.onKeyDownAction(keyCode, LiveActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(LiveActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(LiveActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(LiveActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(LiveActivity.class.getName());
		super.onStop();
	}

}
