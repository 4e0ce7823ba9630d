/*
 * Handles the face-verification step of the flow. On entry it sets the status bar colour and asks
 * for camera permission. A tap on the check button launches a liveness-detection activity with a
 * single easy nod action. A result code of 1 Base64-encodes the returned image into
 * ConstantModel.PHOTO_DATA and finishes with RESULT_OK and isfaceCheckSuccess=true; other codes
 * show a toast and keep the screen open. There is also a helper that posts a photo as JSON to the
 * server and finishes according to the reply's resultCode and status.
 */
package com.cmic.supersim.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.PdfFileResultBean;
import com.cmic.supersim.bean.TopBean;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.util.ConstantModel;
import com.cmic.supersim.util.GestureTools;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.Utils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.widget.LiveActivity;
import com.dalvavex.sdk.live.widget.bean.Action;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FaceCheckActivity extends AppCompatActivity {

    final String logTag = "info";
    TextView checkFaceView;
    private ImageView backView;
    public NBSTraceUnit _nbs_trace;

    /**
     * Acts only on API 21+ and does nothing below that. statusColor is a colour resource id,
     * resolved through getResources(), not a raw ARGB value; onCreate passes R.color.theme.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(activity.getResources().getColor(statusColor));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window w = activity.getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window w = activity.getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    /**
     * Only checks; the actual request is made in requestPermission when the permission is not yet
     * granted.
     */
    private void requestCameraPermission() {
        // 检测摄像头权限
        checkCameraPermission();
    }

    private void initView() {
        checkFaceView = findViewById(R.id.check_face);
        backView = findViewById(R.id.ivBack);
        // 开始人脸核验
        checkFaceView.setOnClickListener(
                v -> {
                    // Permission is checked again at tap time because the prompt shown on entry
                    // may have been denied. The liveness screen is only launched when the camera
                    // is granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        startLiveCheck(FaceCheckActivity.this);
                    } else {
                        ToastUtil.show(this, "您没有摄像头权限");
                    }
                }
        );
        backView.setOnClickListener(
                v -> {
                    finish();
                }
        );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(FaceCheckActivity.class.getName()); //开始页面加载的trace
        super.onCreate(savedInstanceState);
        // Portrait is fixed before the layout is inflated so the first layout pass is not in
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_face);
        // Runs after setContentView, which creates the window decor the flags apply to.
        setStatusBarColor(FaceCheckActivity.this, R.color.theme);
        // The permission prompt is started before the views are wired, but initView does not wait
        // for the answer.
        requestCameraPermission();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * First hides the status bar with the fullscreen flag, then on API 21+ still sets its
     * background colour to the theme colour.
     */
    void setImmersiveStatusBar() {
        //获取window的decor view
        View decorView = getWindow().getDecorView();
        //全屏显示
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.theme));
        }

    }

    //region 权限类
    //检测摄像头权限
    private void checkCameraPermission() {
        // The library request is made only when the camera is not already granted, so users who
        // granted it earlier see no prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            Log.i(logTag, "initPermission: 外部已经授予权限");
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        // Both callbacks only log; the check-button handler decides what to do at tap time.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Log.i(logTag, "hasPermission: 有摄像头权限");
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        Log.i(logTag, "hasPermission: 无摄像头权限");
                    }
                });
    }
    //endregion

    private void showToast(final int res) {
        // Toasts are shown directly on the main thread; from other threads they are posted through
        // runOnUiThread.
        if (GestureTools.isMainThread()) { // 在UI线程上
            ToastUtil.showResource(FaceCheckActivity.this, res);
        } else { // 不在UI线程上
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showResource(FaceCheckActivity.this, res);
                }
            });
        }
    }

    /**
     * 启动活体验证
     */
    void startLiveCheck(Activity mContext) {

        // Describes the liveness run entirely through intent extras: a one-element action list (an
        // easy nod), three captures, a timeout of 0, no on-screen tips, and no stopping on a wrong
        // action.
        Intent intent = new Intent(mContext, LiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ArrayList array = new ArrayList<Action>();
        array.add(new Action(ActionType.NOD, ActionDifficult.EASY));
        intent.putExtra("actionArray", array);
        // 活体检测截图次数
        intent.putExtra("takePictureCount", 3);
        // 超时时间
        intent.putExtra("timeout", 0);
        // 是否在活体界面显示提示信息
        intent.putExtra("showTip", false);
        // 动作进行过程中如果出错是否需要停止动作
        intent.putExtra("stopWhenWrong", false);
        // Request code 12 must match the case handled in onActivityResult. Callers pass this
        // activity as mContext, so the result comes back here.
        mContext.startActivityForResult(intent, 12);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 12 is handled. Result code 1 means success, 0 means interrupted, and any
        // other code means failure; only the success path reads the returned intent.
        switch (requestCode) {
            case 12:
                switch (resultCode) {
                    case 1:
                        byte[] b = data.getByteArrayExtra("data");
                        // NO_WRAP yields a single line with no inserted line breaks. The length is
                        // 4 × ceil(n / 3), so 300 image bytes become 400 characters.
                        String finallyBase64 = Base64.encodeToString(b, Base64.NO_WRAP);
                        final Intent intent = new Intent();
                        intent.putExtra("isfaceCheckSuccess", true);
                        // The photo goes into a static field rather than the result intent, so the
                        // caller gets only the success flag and must read ConstantModel.PHOTO_DATA
                        // for the image.
                        ConstantModel.PHOTO_DATA = finallyBase64;
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    case 0:
                        ToastUtil.show(FaceCheckActivity.this, "人脸检测中断");
                        break;
                    default:
                        ToastUtil.show(FaceCheckActivity.this, "人脸检测失败");
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request body {"contractRoot":{"head":…,"body":{"dataPhoto":…}}}, with the head
     * from Utils.createHead using "ISA100". A JSONException is only printed, and the request is
     * still sent with whatever was built before the exception.
     */
    private void submitFacePhoto(String demoImg) {
        JSONObject requestJsonObj = new JSONObject();
        JSONObject requestJsonBodyObj = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dataPhoto", demoImg);
            requestJsonObj.put("head", Utils.createHead(this, "ISA100"));
            requestJsonObj.put("body", jsonObject); // body
            requestJsonBodyObj.put("contractRoot", requestJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), requestJsonBodyObj);
        MainModel mainModel = new MainModel();
        // The request runs on the IO scheduler and onNext runs on the main thread, which lets it
        // show toasts and call finish directly.
        mainModel.queryTopFour(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<TopBean>() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onNext(TopBean jsonBean) {
                        // A reply missing its body at any level is logged and ignored, leaving the
                        // screen open.
                        if (jsonBean == null || jsonBean.getContractRoot() == null || jsonBean.getContractRoot().getBody() == null) {
                            Log.e("error", "人脸验证返回的信息有误");
                            return;
                        }
                        PdfFileResultBean bean = jsonBean.getContractRoot().getBody();
                        String resultCode = bean.getResultCode();
                        String resultDesc = bean.getResultDesc();
                        String status = bean.getStatus();
                        String statusDesc = bean.getStatusDesc();
                        // Success requires both resultCode "0000" and status "0". Any other
                        // combination toasts statusDesc and finishes without setting a result, so
                        // the caller sees the default RESULT_CANCELED.
                        if ("0000".equals(resultCode)) {
                            if ("0".equals(status)) {
                                Log.e("info", "人脸请求成功");
                                final Intent intent = new Intent();
                                intent.putExtra("isfaceCheckSuccess", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.show(FaceCheckActivity.this, statusDesc);
                                finish();
                                Log.e("error", "人脸验证返回的信息有误");
                            }
                        } else {
                            ToastUtil.show(FaceCheckActivity.this, statusDesc);
                            finish();
                            Log.e("error", "人脸验证返回的信息有误");
                        }
                        Log.e("info", jsonBean.toString());

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The key and lifecycle overrides below only wrap their super calls with tracing
     * instrumentation, with the begin and start calls placed before super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FaceCheckActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FaceCheckActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FaceCheckActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FaceCheckActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FaceCheckActivity.class.getName());
        super.onStop();
    }

}
