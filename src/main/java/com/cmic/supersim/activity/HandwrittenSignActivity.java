/*
 * Captures a handwritten signature on an EPaper drawing view. On commit it returns the signature
 * as a Base64 image string two ways: through the static React Native callback, when one is set,
 * and as the imgData extra of a RESULT_OK result. Cancel closes without setting a result, and
 * rewrite clears the pad. The static callback is cleared in onDestroy, so a later launch sees null
 * unless it is set again. The lifecycle overrides add NBS tracing around the superclass calls.
 */
package com.cmic.supersim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lorvatix.mobile.library.epaper.EPaper;
import com.cmic.supersim.R;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.ToolsUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 【手写签名】
 */
@NBSInstrumented
public class HandwrittenSignActivity extends BaseActivity {

    /**
     * 将签名图片数据回传给 RN 的回调
     */
    public static Callback callback;
    /**
     * Bound in initView; every button action reads from it or clears it.
     */
    private EPaper signPaper;
    public NBSTraceUnit traceUnit;

    @Override
    protected void initView() {
        signPaper = findViewById(R.id.epaper);
        // Stroke width on the pad ranges from 3 to 6.5, in EPaper's own units.
        signPaper.setMinStrokeWidth(3);
        signPaper.setMaxStrokeWidth(6.5f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handwritten_sign;
    }

    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches on the view id. Every path reaches onClickEventExit exactly once, including
        // the early return for an empty signature.
        switch (v.getId()) {
            case R.id.btnCommit:
                try {
                    byte[] data = signPaper.getData();
                    // Emptiness is judged from the raw stroke data, not the bitmap. Null or
                    // zero-length data shows the sign_null toast and keeps the screen open so the
                    // user can sign.
                    if (data == null || data.length <= 0) {
                        ToastUtil.showResource(this, R.string.sign_null);
                        // Repeated here because the return skips the exit call at the end of the
                        // method.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The bitmap is encoded once, and the same string goes to both the callback
                    // and the result intent.
                    String imgData = ToolsUtil.bitmapToBase64(signPaper.getBitmap());
                    // Without a callback, the signature still comes back through setResult to a
                    // caller that started this screen for a result.
                    if (callback != null) {
                        WritableMap map = Arguments.createMap();
                        map.putString("imgData", imgData);
                        callback.invoke(map);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("imgData", imgData);
                    setResult(RESULT_OK, intent);
                } catch (Exception e) {
                    // A failure in encoding or delivery is only logged. finish still runs, so the
                    // screen closes; if the failure came before setResult, no RESULT_OK is set.
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnRewrite:
                // Clears the strokes and stays on screen; the next commit checks for an empty pad
                // again.
                signPaper.clear();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference after super.onDestroy means a finished screen no longer
        // holds the callback.
        callback = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(HandwrittenSignActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HandwrittenSignActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HandwrittenSignActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HandwrittenSignActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HandwrittenSignActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HandwrittenSignActivity.class.getName());
        super.onStop();
    }
}
