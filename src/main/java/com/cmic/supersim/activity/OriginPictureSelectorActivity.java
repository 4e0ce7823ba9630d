/*
 * Opens the gallery picker for one image as soon as the activity is created, with a circular 1:1
 * crop. It then reports the cropped file path over RxBus as an InterceptEvent with code 8 and
 * closes. The activity has no layout of its own: it only hosts the picker and finishes on both
 * result and cancel. The picker and crop screens take the theme colour for their status and title
 * bars.
 */
package com.cmic.supersim.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.glide.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.List;

/**
 * 图片选择页面
 */
@NBSInstrumented
public class OriginPictureSelectorActivity extends AppCompatActivity {
    public NBSTraceUnit traceUnit;
    final String logTag = "info";

    /**
     * isCrop chooses whether the crop step runs. onCreate always passes true, and the result
     * callback reads the crop path.
     */
    private void openPictureSelector(boolean isCrop) {
        try {
            int color = ContextCompat.getColor(this, R.color.theme);
            PictureParameterStyle pictureParameterStyle = new PictureParameterStyle();
            pictureParameterStyle.pictureStatusBarColor = color;
            pictureParameterStyle.pictureTitleBarBackgroundColor = color;

            PictureCropParameterStyle cropParameterStyle = new PictureCropParameterStyle(
                    color,
                    color,
                    Color.WHITE,
                    pictureParameterStyle.isChangeStatusBarFontColor);

            // Single selection with isSingleDirectReturn returns right after one pick with no
            // confirm step. GIFs are hidden, rotation in the crop screen is off, and compression
            // is on with 300 as its minimum-size setting.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.getInstance())
                    .selectionMode(PictureConfig.SINGLE)
                    .isSingleDirectReturn(true)
                    .circleDimmedLayer(true)
                    .isEnableCrop(isCrop)// 是否裁剪
                    .isGif(false)// 是否显示gif图片
                    .withAspectRatio(1, 1)//裁剪比例
                    .rotateEnabled(false)// 裁剪是否可旋转图片
                    .isCompress(true)
                    .minimumCompressSize(300)
                    .setPictureStyle(pictureParameterStyle)// 动态自定义相册主题
                    .setPictureCropStyle(cropParameterStyle)// 动态自定义裁剪主题
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置竖屏显示
                    .forResult(new OnResultCallbackListener<LocalMedia>() {

                        @Override
                        public void onCancel() {
                            Log.i(logTag, "onCancel: ");
                            // Cancelling closes this activity too, so nothing is posted and
                            // subscribers see no event.
                            finish();
                        }

                        @Override
                        public void onResult(List<LocalMedia> result) {
                            try {
                                // Only the first item is read, which matches single selection. An
                                // empty list or a null crop path throws inside the try, because
                                // new File rejects null, so nothing is posted; the activity
                                // finishes either way.
                                String cutPath = result.get(0).getCutPath();
                                LocalMedia localMedia = result.get(0);
                                File file = new File(cutPath);
                                Log.i(logTag, "拍照 onResult: ---path--->" + localMedia.getCutPath());
                                // Subscribers to InterceptEvent receive code 8 together with the
                                // crop path.
                                RxBus.getDefault().post(new InterceptEvent(8, "" + localMedia.getCutPath()));
                            } catch (Exception e) {
                                Log.i(logTag, "选择文件异常");
                            }
                            OriginPictureSelectorActivity.this.finish();
                        }
                    });
        } catch (Exception e) {
            // A failure while building the picker is printed and logged; the activity then stays
            // open without a picker.
            e.printStackTrace();
            Log.i(logTag, "openPictureSelector: 选择图片异常");

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OriginPictureSelectorActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The picker opens straight away, since there is no setContentView.
        openPictureSelector(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OriginPictureSelectorActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OriginPictureSelectorActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OriginPictureSelectorActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The lifecycle overrides only wrap the super calls with the monitoring agent's start and
        // end hooks.
        NBSApplicationStateMonitor.getInstance().activityStarted(OriginPictureSelectorActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OriginPictureSelectorActivity.class.getName());
        super.onStop();
    }
}
