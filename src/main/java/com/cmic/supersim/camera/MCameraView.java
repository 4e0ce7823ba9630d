/*
 * Wraps a CameraX back-camera preview with two overlays, a QR scan frame and a photo frame,
 * stacked in one FrameLayout. startCamera must run first: it stores the mode and listener, then
 * binds only the use cases that mode needs, asynchronously on the main thread. In scan modes it
 * wires a QRCodeAnalyzer to its own thread and sizes the analyzer's scan region from the overlay
 * once it is laid out. switchMode later swaps overlays and pauses or resumes scanning, and
 * takePicture saves a JPEG into a cleared cache folder; both report back through the shared
 * listener.
 */
package com.cmic.supersim.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.cmic.supersim.R;
import com.cmic.supersim.util.ConstantModel;
import com.cmic.supersim.util.FileUtil;
import com.cmic.supersim.util.ToastUtil;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MCameraView extends FrameLayout {

    /**
     * Spacer above the scan frame; its height becomes the frame's top offset in the ratio sent to
     * the analyzer.
     */
    private View scanTopView;
    private View scanFaceView;
    private View cardFaceView;
    private PreviewView previewView;
    private Camera camera;
    /**
     * Null until bindCamera's listener runs in a mode that includes capture; takePicture treats
     * null as not initialized.
     */
    private ImageCapture imageCapture;
    private ImageAnalysis imageAnalysis;

    //二维码解析
    private QRCodeAnalyzer qrCodeAnalyzer;

    /**
     * Single worker thread, so frames reach the analyzer one at a time and analyze never overlaps
     * itself.
     */
    private ExecutorService analysisExecutor;

    /**
     * Set by startCamera and handed to the analyzer; takePicture calls it without a null check, so
     * startCamera must come first.
     */
    private CameraCallbackListener callbackListener;

    //0-全部 1-扫面 2-拍摄
    private int cameraType = ScanType.TYPE_ALL;

    public MCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Returns the card frame of the photo overlay; the activity reads its position and size after
     * a capture.
     */
    public View getFaceView() {
        return cardFaceView;
    }

    /**
     * Child indexes follow the addView order in initViews: 1 is the scan overlay, 2 the photo
     * overlay. Modes 0 and 1 both show the scan overlay, so combined mode starts in scan view; any
     * other number hides both.
     */
    private void updateViewVisibility(int index) {
        getChildAt(1).setVisibility(index == 0 || index == 1 ? View.VISIBLE : View.GONE);
        getChildAt(2).setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }




    /**
     * Inflates the three layouts without a parent and adds them in a fixed order (preview, scan
     * overlay, photo overlay), which updateViewVisibility depends on.
     */
    private void initViews() {
        View cameraView = LayoutInflater.from(getContext()).inflate(R.layout.view_camerax, null);
        View faceView = LayoutInflater.from(getContext()).inflate(R.layout.layout_scan_face, null);
        View cardView = LayoutInflater.from(getContext()).inflate(R.layout.layout_camera_face, null);

        addView(cameraView);
        addView(faceView);
        addView(cardView);

        scanTopView = faceView.findViewById(R.id.vTop);
        scanFaceView = faceView.findViewById(R.id.vScanFace);
        cardFaceView = cardView.findViewById(R.id.vCardFace);
        previewView = cameraView.findViewById(R.id.mPreviewView);
    }


    /**
     * Binding happens later, once the provider future completes, so imageCapture and the analyzer
     * stay null until then.
     */
    public void startCamera(AppCompatActivity activity, int type, CameraCallbackListener callback) {
        this.cameraType = type;
        this.callbackListener = callback;
        updateViewVisibility(type);

        bindCamera(activity);
    }

    private void bindCamera(AppCompatActivity activity) {
        // CameraX supplies the process-wide provider asynchronously; the listener below runs on
        // the activity's main executor.
        final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(getContext());

        future.addListener(new Runnable() {
            @SuppressLint("RestrictedApi")
            @Override
            public void run() {
                try {
                    ProcessCameraProvider provider = future.get();
                    Preview preview = new Preview.Builder().build();
                    CameraSelector cameraSelector = new CameraSelector.Builder()
                            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                            .build();

                    // Removes use cases bound by any earlier call before binding this mode's set.
                    provider.unbindAll();

                    if (cameraType == ScanType.TYPE_ALL || cameraType == ScanType.TYPE_SCAN) {
                        // The preview's current pixel size is only a target for CameraX, and it is
                        // read here, so the view should already be laid out.
                        imageAnalysis = new ImageAnalysis.Builder()
                                .setTargetResolution(new Size(previewView.getWidth(), previewView.getHeight())) // 输出分辨率
                                .build();

                        analysisExecutor = Executors.newSingleThreadExecutor();


                        qrCodeAnalyzer = new QRCodeAnalyzer(previewView, callbackListener);
                        imageAnalysis.setAnalyzer(analysisExecutor, qrCodeAnalyzer);
                        // Posted so overlay sizes are read after layout. Both ratios divide by the
                        // preview height: a 2000 px preview, 400 px spacer and 1000 px frame give
                        // topRatio 0.2 and widthRatio 0.5, which the analyzer multiplies by the
                        // frame width.
                        scanFaceView.post(new Runnable() {
                            @Override
                            public void run() {
                                int faceWidth = scanFaceView.getWidth();
                                int faceTop = scanTopView.getHeight();//扫描框距离顶部距离
                                double xOut = previewView.getHeight() * 1.0;
                                qrCodeAnalyzer.setScanRatios(faceTop / xOut, faceWidth / xOut, previewView.getMeasuredHeight());
                            }
                        });
                    }
                    if (cameraType == ScanType.TYPE_ALL || cameraType == ScanType.TYPE_CAMERA) {
                        // Auto flash lets the camera decide per shot whether to fire.
                        imageCapture = new ImageCapture.Builder()
                                .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                                .build();
                    }
                    // Binds only the use cases built above for this mode; a type other than 0, 1
                    // or 2 binds nothing and camera stays null.
                    if (cameraType == ScanType.TYPE_ALL) {
                        camera = provider.bindToLifecycle(activity, cameraSelector, preview, imageAnalysis, imageCapture);
                    } else if (cameraType == ScanType.TYPE_SCAN) {
                        camera = provider.bindToLifecycle(activity, cameraSelector, preview, imageAnalysis);
                    } else if (cameraType == ScanType.TYPE_CAMERA) {
                        camera = provider.bindToLifecycle(activity, cameraSelector, preview, imageCapture);
                    }
                    // The surface is attached after binding so preview frames render into
                    // previewView.
                    preview.setSurfaceProvider(previewView.getSurfaceProvider());

                } catch (Exception e) {
                    // Failures are only printed; the listener is not called.
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(activity));
    }


    /**
     * Allowed when the requested mode equals the started one or the view was started in combined
     * mode; otherwise only a toast appears. Mode 1 resumes and mode 2 pauses the analyzer, which
     * exists only in modes 0 and 1, hence the null checks.
     */
    public void switchMode(int type) {
        if (type == cameraType || cameraType == ScanType.TYPE_ALL) {
            if (type == 1 && qrCodeAnalyzer != null) {
                qrCodeAnalyzer.resumeScanning();
            } else if (type == 2 && qrCodeAnalyzer != null) {
                qrCodeAnalyzer.stopScanning();
            }
            updateViewVisibility(type);
        } else {
            showToast("不支持该类型，请检查初始化方法");
        }
    }

    /**
     * Each capture first empties the temp image folder, so only the newest photo is kept there.
     * Results arrive on the main thread, and each branch below ends in an onPhotoSaved call,
     * including the rejection in scan-only mode.
     */
    public void takePicture(Activity activity) {
        if (cameraType == ScanType.TYPE_SCAN) {
            callbackListener.onPhotoSaved(null, "不支持该类型，请检查初始化方法！");
            return;
        }
        if (imageCapture != null) {
            File mImgFold = new File(ConstantModel.CACHE__IMG_TEMP);
            if (!mImgFold.exists()) {
                mImgFold.mkdirs();
            } else {
                FileUtil.clearDirectory(mImgFold);
            }
            // The millisecond timestamp prefix keeps file names distinct between captures.
            File photoFile = new File(ConstantModel.CACHE__IMG_TEMP, System.currentTimeMillis() + "scan_photo.jpg");
            if (photoFile.exists()) {
                photoFile.delete();
            }
            ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
            imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(activity),
                    new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onError(@NonNull ImageCaptureException error) {
                            callbackListener.onPhotoSaved(null, "图片保存失败!");
                            ToastUtil.show(getContext(), "保存失败");
                        }

                        @Override
                        public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                            // Existence is checked again before reporting success; otherwise null
                            // is passed.
                            if (photoFile.exists()) {
                                callbackListener.onPhotoSaved(photoFile, "保存成功！");
                            } else {
                                callbackListener.onPhotoSaved(null, "保存失败！");
                            }
                        }
                    }
            );
        } else {
            callbackListener.onPhotoSaved(null, "初始化失败!");
        }


    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

}
