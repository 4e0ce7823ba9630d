/*
 * Opens a single-image gallery picker, with an optional square, circular crop, and reports the
 * chosen image to a React Native Callback. start stores the callback in a static field and
 * launches this activity with the crop flag, and onCreate opens the picker at once with no layout
 * of its own. When an image is picked, the callback receives the file path, the file converted by
 * ToolsUtil.fileToBase64 and didCancel false; on cancel it receives only didCancel true. The
 * activity finishes in both cases. Because the callback is static and a later start replaces it,
 * only the most recent request is answered.
 */
package com.cmic.supersim.activity.middle;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cmic.supersim.R;
import com.cmic.supersim.glide.GlideEngine;
import com.cmic.supersim.util.ToolsUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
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
 * 图片选择页
 */
@NBSInstrumented
public class PictureSelectorActivity extends AppCompatActivity {

    private boolean withCrop;
    /**
     * Static so it lives from start until the picker result. onDestroy clears it, so a result
     * arriving after destruction is dropped by the null checks.
     */
    private static Callback callback;
    public NBSTraceUnit traceUnit;

    public static void start(Context context, boolean withCrop, Callback callback) {
        // A null context returns before the callback is stored, so that callback is never invoked.
        if (context == null) return;
        PictureSelectorActivity.callback = callback;
        Intent intent = new Intent(context, PictureSelectorActivity.class);
        intent.putExtra("withCrop", withCrop);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PictureSelectorActivity.class.getName());
        super.onCreate(savedInstanceState);
        // A missing extra means no crop.
        withCrop = getIntent().getBooleanExtra("withCrop", false);
        openPictureSelector(withCrop);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callback = null;
    }

    private void openPictureSelector(boolean withCrop) {
        try {
            // The theme colour is reused for the gallery's status bar and title bar and for the
            // first two colours of the crop style, with white as the third. The crop style also
            // copies the gallery style's status-bar font flag.
            int colorPrimary = ContextCompat.getColor(this, R.color.theme);
            PictureParameterStyle pictureParameterStyle = new PictureParameterStyle();
            pictureParameterStyle.pictureStatusBarColor = colorPrimary;
            pictureParameterStyle.pictureTitleBarBackgroundColor = colorPrimary;
            PictureCropParameterStyle cropParameterStyle = new PictureCropParameterStyle(
                    colorPrimary,
                    colorPrimary,
                    Color.WHITE,
                    pictureParameterStyle.isChangeStatusBarFontColor
            );
            // Single selection with direct return ends the picker as soon as one image is chosen.
            // GIFs are hidden, and when crop is on it is fixed at 1:1 without rotation.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(GlideEngine.getInstance())// 外部传入图片加载引擎，必传项
                    .selectionMode(PictureConfig.SINGLE)//单选or多选
                    .isSingleDirectReturn(true)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .circleDimmedLayer(true)
                    //是否裁剪
                    .isEnableCrop(withCrop)
                    .isGif(false)//是否显示gif图片
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .isCompress(true) // 是否压缩
                    .minimumCompressSize(300)// 小于300kb的图片不压缩
                    .setPictureStyle(pictureParameterStyle)// 动态自定义相册主题
                    .setPictureCropStyle(cropParameterStyle)// 动态自定义裁剪主题
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//是否只能竖屏
                    .forResult(new OnResultCallbackListener<LocalMedia>() {//返回结果监听

                        @Override
                        public void onCancel() {
                            // A cancel still finishes the activity even when no callback is
                            // waiting.
                            if (callback != null) {
                                WritableMap result = Arguments.createMap();
                                result.putBoolean("didCancel", true);
                                callback.invoke(result);
                            }
                            finish();
                        }

                        @Override
                        public void onResult(List<LocalMedia> result) {
                            // Any exception in this block, including get(0) on an empty list or a
                            // null path, is logged and no callback is invoked; the activity
                            // finishes afterwards either way.
                            try {
                                // getCutPath is the cropped file; without crop the compressed or
                                // original file is used instead.
                                LocalMedia media = result.get(0);
                                // The order of preference is cut path, then compressed path, then
                                // real path. With crop off and compression applied, isCut is false
                                // and isCompressed is true, so getCompressPath is used.
                                String path = media.isCut() ? media.getCutPath()
                                        : media.isCompressed() ? media.getCompressPath() : media.getRealPath();
                                // 路径为空时在此抛出异常，不回调结果
                                new File(path);

                                if (callback != null) {
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putString("path", path);
                                    // data holds ToolsUtil.fileToBase64 of the same file whose
                                    // path is sent, so the caller gets both the location and the
                                    // contents.
                                    writableMap.putString("data", ToolsUtil.fileToBase64(path, false));
                                    writableMap.putBoolean("didCancel", false);
                                    callback.invoke(writableMap);
                                }
                            } catch (Exception e) {
                                Log.i("TAG", "openPictureSelector: 100" + e);
                                e.printStackTrace();
                            }
                            finish();
                        }
                    });
        } catch (Exception e) {
            // Errors while building or launching the picker are only logged; no callback is
            // invoked from here.
            Log.i("TAG", "openPictureSelector: 117" + e);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only add NBS instrumentation marks around the
        // super calls.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PictureSelectorActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PictureSelectorActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PictureSelectorActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PictureSelectorActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PictureSelectorActivity.class.getName());
        super.onStop();
    }
}
