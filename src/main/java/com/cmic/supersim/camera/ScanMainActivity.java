/*
 * Screen that scans QR codes or takes photos through MCameraView. The intent's type (0 combined, 1
 * scan, 2 photo) picks the camera mode and visible tabs, and the camera starts only after camera
 * and storage permissions are all granted. A decoded code opens a web page and closes this screen;
 * a saved photo or album pick opens ShowCardImgActivity, and an OK result from either child screen
 * closes this one. The lifecycle and key overrides wrap the base calls with NBS tracing hooks.
 */
package com.cmic.supersim.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cmic.supersim.R;
import com.cmic.supersim.activity.WebViewActivity;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.PictureUtil;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.widget.CustomDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ScanMainActivity extends BaseActivity implements View.OnClickListener, CameraCallbackListener {


    private View backButton;
    private View backButton2;
    private View captureButton;
    private MCameraView cameraView;
    private ViewGroup tabLayout;
    private ViewGroup pictureTab;
    private ViewGroup scanTab;
    private ViewGroup cameraTab;
    //0-全部 1-扫面 2-拍摄
    private int scanType = 0;
    /**
     * These request codes tell the two child screens apart in onActivityResult.
     */
    private int requestCodeShowCard = 345;
    private int requestCodeWebView = 346;
    /**
     * Read from the intent and passed unchanged to ShowCardImgActivity.
     */
    private boolean addBusinessCard = false;

    /**
     * Scan-only mode hides the album and photo tabs, photo-only hides the scan tab, and combined
     * mode keeps all three.
     */
    private void hideTabsByType() {
        if (scanType == 1) {
            pictureTab.setVisibility(View.GONE);
            cameraTab.setVisibility(View.GONE);
        } else if (scanType == 2) {
            scanTab.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming also closes this screen, since the camera cannot start without the permissions.
     */
    private void showPermissionDeniedDialog() {
        CustomDialog dialog = new CustomDialog(this,
                "提示",
                "“授权失败，无法使用摄像头拍摄", "",
                "确认", -1);
        dialog.setListener(new CustomDialog.OnDialogListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        // The status bar is made transparent with light mode as a side step of supplying the
        // layout id.
        StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
        StatusBarUtil.setLightMode(this, true);
        return R.layout.activity_scan_main;
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.ivBack);
        backButton2 = findViewById(R.id.ivBack2);
        captureButton = findViewById(R.id.btnCapture);
        cameraView = findViewById(R.id.mCameraView);
        tabLayout = findViewById(R.id.llTabs);
        pictureTab = findViewById(R.id.llPicture);
        scanTab = findViewById(R.id.llScan);
        cameraTab = findViewById(R.id.llCamera);
        // Defaults to 0, combined mode, when the extra is absent.
        scanType = getIntent().getIntExtra("type", 0);
        addBusinessCard = getIntent().getBooleanExtra("KEY_ADD_BUSINESS_CARD", false);
        // The camera starts only when every requested permission is granted (isAll); a denial
        // shows the dialog.
        XXPermissions.with(this)
                .permission("android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    cameraView.startCamera(ScanMainActivity.this, scanType, ScanMainActivity.this);
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                showPermissionDeniedDialog();
            }
        });

        // Combined mode opens on the scan tab; switchTab returns at once in single modes.
        switchTab(1);
        hideTabsByType();
    }



    /**
     * Logs an analytics event, then opens the picker; only the first selection's cropped path is
     * used.
     */
    public void pickPictureFromAlbum() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("s_type", 2);
        UMUtil.onEvent(this, "s_card_scan", params);
        PictureUtil.openPictureSelector(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                try {
                    if (result.size() > 0) {
                        // A null crop path makes new File throw; the empty catch absorbs it and
                        // nothing opens.
                        String path = result.get(0).getCutPath();
                        File file = new File(path);
                        MLogUtil.printLong("选择图片path:" + file.getPath());
                        if (file.exists()) {
                            // false and zeros: an album picture carries no on-screen frame
                            // geometry, unlike a capture in onPhotoSaved.
                            ShowCardImgActivity.startForResult(ScanMainActivity.this, addBusinessCard, requestCodeShowCard, file.getPath(), false, 0, 0, 0);
                        }
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the web page or the picture screen ends this screen too; other results
        // keep it open.
        if ((requestCodeWebView == requestCode || requestCodeShowCard == requestCode) && RESULT_OK == resultCode) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.btnCapture:
                // Stays disabled until onPhotoSaved re-enables it, so a second tap cannot start
                // another capture meanwhile.
                v.setClickable(false);
                cameraView.takePicture(this);
                break;
            case R.id.ivBack:
            case R.id.ivBack2:
                finish();
                break;
            case R.id.llPicture:
                pickPictureFromAlbum();
                break;
            case R.id.llScan:
                switchTab(1);
                break;
            case R.id.llCamera:
                switchTab(2);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Only combined mode switches. Index 1 is scan and 2 is photo, and each shows its own back
     * button. The tab children get this activity as click listener here, and the child at position
     * index is marked selected, so the children of llTabs must be ordered to match.
     */
    private void switchTab(int index) {
        if (scanType != 0) return;
        //0-全部 1-扫面 2-拍摄
        if (index == 1) {
            cameraView.switchMode(1);
        } else {
            cameraView.switchMode(2);
        }
        backButton.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        backButton2.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setOnClickListener(this);
            tabLayout.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onQrCodeScanned(String code) {
        // Empty text is ignored. source=app is added as a new query or as an extra parameter: a/b
        // becomes a/b?source=app, and a/b?id=5 becomes a/b?id=5&source=app.
        if (!TextUtils.isEmpty(code)) {
            if (code.contains("?")) {
                code += "&source=app";
            } else {
                code += "?source=app";
            }
            WebViewActivity.startForResult(this, requestCodeWebView, "名片信息", code);
            finish();
        }
    }

    @Override
    public void onPhotoSaved(File photo, String msg) {
        //拍照成功
        if (photo != null) {
            // Passes the card frame's y offset and size; getY is measured from the frame's parent
            // in the overlay layout, not from the screen.
            View faceView = cameraView.getFaceView();
            float top = faceView.getY();
            ShowCardImgActivity.startForResult(this, addBusinessCard, requestCodeShowCard, photo.getPath(), true, (int) top, faceView.getWidth(), faceView.getHeight());
        }
        // Runs for failures too, so the capture button is re-enabled after every result.
        captureButton.setClickable(true);
    }

    /**
     * Static starter that puts the mode and the add flag into the intent extras.
     */
    public static void launch(Context context, int type, boolean addBusinessCard) {
        context.startActivity(new Intent(context, ScanMainActivity.class).putExtra("type", type).putExtra("KEY_ADD_BUSINESS_CARD", addBusinessCard));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(ScanMainActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      NBSActionInstrumentation.onKeyDownAction(keyCode, ScanMainActivity.class.getName());
      return super.onKeyDown(keyCode, event);
   }
    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ScanMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ScanMainActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ScanMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ScanMainActivity.class.getName());
        super.onStop();
    }
}
