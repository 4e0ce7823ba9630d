/*
 * Presents a landscape signature pad and returns the signature as a Base64 image. When the user
 * taps confirm, work is posted to a lazily created background handler thread. That work saves a
 * white-backed copy of the pad's bitmap to the gallery, then encodes the bitmap and passes the
 * same string to a static React callback and to the activity result under "imgData". View setup
 * happens in the overrides of BaseActivity's getLayoutId and initView, and onDestroy stops the
 * background looper. The remaining lifecycle overrides wrap their super calls with tracing
 * instrumentation.
 */
package com.cmic.supersim.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.lorvatix.mobile.library.epaper.EPaper;
import com.cmic.supersim.R;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.util.GestureTools;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.ToolsUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * @Desc 电子签名页面
 */
@NBSInstrumented
public class EpaperActivity extends BaseActivity {

    /**
     * Log tag shared by the permission callbacks and the exception log in the save task.
     */
    final String logTag = "info";
    TextView rewriteButton;
    ImageView backButton;
    TextView sureButton;
    TextView cancelButton;
    EPaper ePaper;
    TextView singHintView;
    /**
     * Static, so it outlives any single instance and is assigned by code outside this class; it is
     * invoked from the background thread with a map holding "imgData".
     */
    public static Callback reactCallback;
    /**
     * Null until the first confirm tap, when getBackgroundHandler creates it.
     */
    Handler backgroundHandler;
    public NBSTraceUnit _nbs_trace;

    public EpaperActivity() {
    }

    /**
     * Creates a single HandlerThread named "background" on the first call and reuses its handler
     * on later calls. It is only called from the confirm click listener, which runs on the main
     * thread, so the null check is not raced.
     */
    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }

        return backgroundHandler;
    }

    /**
     * Asks for write-storage permission for the gallery save. Both outcomes only log, so the
     * screen works the same whether it is granted or denied.
     */
    private void requestStoragePermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Log.i(logTag, "hasPermission: 有文件权限");
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        Log.i(logTag, "hasPermission: 无文件权限");
                    }
                });
    }

    /**
     * Does nothing when no confirm tap ever created the handler. On API 18+, quitSafely lets
     * messages that are already due, such as a pending save, run before the looper stops, whereas
     * quit drops all pending messages.
     */
    private void quitBackgroundThread() {
        Handler handler = backgroundHandler;
        if (handler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handler.getLooper().quitSafely();
            } else {
                handler.getLooper().quit();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Orientation is forced here, before the layout id is returned, so the pad is laid out in
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return R.layout.activity_epaper;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        // The storage prompt is raised during view setup, before any signature can be saved.
        requestStoragePermission();
        rewriteButton = findViewById(R.id.rewrite);
        sureButton = findViewById(R.id.sure);
        cancelButton = findViewById(R.id.cancel);
        ePaper = findViewById(R.id.epaper);
        singHintView = findViewById(R.id.singHint);
        singHintView = findViewById(R.id.singHint);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(
                v -> finish()
        );
        // Rewrite and cancel do the same thing: both only clear the pad.
        rewriteButton.setOnClickListener(v -> ePaper.clear());
        sureButton.setOnClickListener(v -> {
            // Bitmap copying, gallery writing and Base64 encoding run on the background looper so
            // they do not block the UI thread.
            getBackgroundHandler().post(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    Bitmap bitmap = ePaper.getBitmap();
                    if (bitmap == null) {
                        ToastUtil.show(EpaperActivity.this, "存储图片错误");
                        return;
                    }
                    // The white-background copy is what goes to the gallery and is recycled right
                    // after saving; the pad's own bitmap is read again later for encoding.
                    Bitmap targetBitmap = GestureTools.copyWithBackgroundColor(bitmap, Color.WHITE, true);
                    GestureTools.saveBitmapToGallery(EpaperActivity.this, targetBitmap);
                    targetBitmap.recycle();
                    try {
                        byte[] data = ePaper.getData();
                        // If the pad reports no data, the task stops after the gallery save, so
                        // neither the React callback nor the activity result is set.
                        if (data == null || data.length <= 0) {
                            return;
                        }
                        // One encoded string feeds both receivers under the same key "imgData".
                        String bitmapStr = ToolsUtil.bitmapToBase64(ePaper.getBitmap());
                        if (reactCallback != null) {
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("imgData", bitmapStr);
                            reactCallback.invoke(writableMap);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("imgData", bitmapStr);
                        // The result is only recorded here; the activity is not finished, so the
                        // caller receives it once the user leaves, for example with the back
                        // button.
                        setResult(RESULT_OK, intent);
                    } catch (Exception e) {
                        // Failures in encoding or in the callback are only logged; if the failure
                        // comes before setResult, no result is recorded.
                        Log.i(logTag, "run: 手势 Exception e: " + e);
                    }
                }
            });
        });
        cancelButton.setOnClickListener(v -> ePaper.clear());

        // Hides the signing hint on the first press. It returns false so the pad still receives
        // the event and can draw.
        ePaper.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.epaper) {
                int action = event.getAction();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    singHintView.setVisibility(View.INVISIBLE);
                }
            }
            return false;
        });
        // Same as the pad listener: the hint is hidden on press, and returning false keeps the
        // button's click handling intact.
        sureButton.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.sure) {
                int action = event.getAction();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    singHintView.setVisibility(View.INVISIBLE);
                }
            }
            return false;
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        quitBackgroundThread();
    }

    /**
     * Shows the toast directly on the main thread; from any other thread it posts the toast
     * through runOnUiThread.
     */
    private void showToast(final int res) {
        if (GestureTools.isMainThread()) { // 在UI线程上
            ToastUtil.showResource(EpaperActivity.this, res);
        } else { // 不在UI线程上
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showResource(EpaperActivity.this, res);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation step is measured; the other
        // lifecycle overrides wrap their super calls in the same begin and end pattern.
        NBSTraceEngine.startTracing(EpaperActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, EpaperActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EpaperActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EpaperActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EpaperActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EpaperActivity.class.getName());
        super.onStop();
    }
}
