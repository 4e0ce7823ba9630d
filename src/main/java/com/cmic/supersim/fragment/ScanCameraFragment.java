/*
 * A camera screen that captures a photo of a card, or takes a picked image, and sends it for
 * recognition by a server. onCreateView inflates the layout once, keeps it in rootView for reuse,
 * and binds a back-camera preview and ImageCapture. A capture writes a JPEG into the temp cache,
 * and Glide shows it in defaultImageView. cropAndRecognize then cuts the region under the card
 * frame from that bitmap on an IO thread and base64-encodes it. recognizeCard posts the image in a
 * JSON request; on success the result goes to CardScanActivity.callback and the activity finishes.
 * setLoading ties the loading indicator to the capture button.
 */
package com.cmic.supersim.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cmic.supersim.R;
import com.cmic.supersim.activity.CardScanActivity;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.ScanCardInfo;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.util.Base64Utils;
import com.cmic.supersim.util.ConstantModel;
import com.cmic.supersim.util.FileUtil;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.PictureUtil;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.Utils;
import com.cmic.supersim.widget.CustomDialog;
import com.google.common.util.concurrent.ListenableFuture;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class ScanCameraFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private PreviewView previewView;
    private ImageView defaultImageView;
    private ImageView showImageView;
    private View captureButton;
    /**
     * Stays null until the camera-provider future completes in bindCamera; pressing capture before
     * then makes takePhoto show the initialisation-failure toast.
     */
    private ImageCapture imageCapture;

    /**
     * The on-screen card frame; its width and height set the crop size, and its width also sets
     * the horizontal offset.
     */
    private View cardFaceView;

    /**
     * The host activity cast to BaseActivity, which supplies showLoading and hideLoading; any
     * other host type makes the cast throw a ClassCastException.
     */
    private BaseActivity baseActivity;


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.btnCapture) {
            // The button is disabled before the capture starts so repeated taps cannot start
            // overlapping captures; setLoading(false) makes it clickable again.
            captureButton.setClickable(false);
            takePhoto();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ScanCameraFragment.class.getName(), "com.cmic.supersim.fragment.ScanCameraFragment", container);
        // The view is inflated and the camera bound only on the first call; later calls return the
        // same rootView without binding again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_scan_camera, container, false);
            previewView = rootView.findViewById(R.id.mPreviewView);
            cardFaceView = rootView.findViewById(R.id.vCardFace);
            defaultImageView = rootView.findViewById(R.id.ivDef);
            showImageView = rootView.findViewById(R.id.ivShow);
            captureButton = rootView.findViewById(R.id.btnCapture);
            captureButton.setOnClickListener(this);

            baseActivity = (BaseActivity) getActivity();

            bindCamera();

        }
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(ScanCameraFragment.class.getName(), "com.cmic.supersim.fragment.ScanCameraFragment");
        return view;
    }


    /**
     * Builds the card image as a data-URI string on an IO thread and passes it to recognizeCard on
     * the main thread. It reads view sizes and the drawable, so it must run after layout and after
     * Glide has put a BitmapDrawable into defaultImageView.
     */
    private void cropAndRecognize() {
        Observable.create((ObservableOnSubscribe<String>) e -> {
            BitmapDrawable drawable = (BitmapDrawable) defaultImageView.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                // The crop rectangle is in pixels. x centres the frame inside the image view: a
                // view of 1080 and a frame of 900 give (1080 − 900) / 2 = 90. y is 64 + 3 × 22 =
                // 130 dp, converted to pixels. The width and height equal the frame's. The bitmap
                // must contain this rectangle; otherwise createBitmap throws, and
                // Observable.create passes that to onError.
                Bitmap cardBitmap = Bitmap.createBitmap(bitmap,
                        (defaultImageView.getWidth() - cardFaceView.getWidth()) / 2,
                        StatusBarUtil.dpToPx(getContext(), 64 + 3 * 22f),
                        cardFaceView.getWidth(), cardFaceView.getHeight());
                // The doubled backslash in the literal leaves one backslash in the string, so the
                // text data:image\/jpeg;base64, comes before the encoded bytes.
                String imagBase64 = "data:image\\/jpeg;base64," + Base64Utils.bitmapToBase64(cardBitmap);
                // Only the cropped copy is recycled; the source bitmap still belongs to the
                // drawable shown in the image view.
                cardBitmap.recycle();
                e.onNext(imagBase64);
                MLogUtil.log("名片base64===="+"imagBase64.length="+imagBase64.length());
                MLogUtil.log("名片base64====="+imagBase64);
            } else {
                e.onError(new Throwable("裁剪图片失败"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String imageBase64) {
                        recognizeCard(imageBase64);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Turning loading off also re-enables the capture button, so the user can
                        // try again.
                        setLoading(false);
                        ToastUtil.show(getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * The provider future completes asynchronously. Its listener runs on the main executor, builds
     * a preview and an auto-flash ImageCapture for the back lens, and binds them to the activity's
     * lifecycle, so the camera follows that lifecycle.
     */
    private void bindCamera() {
        // Used to bind the lifecycle of cameras to the lifecycle owner
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(getActivity());

        cameraProviderFuture.addListener(new Runnable() {
            @SuppressLint("RestrictedApi")
            @Override
            public void run() {
                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    Preview preview = new Preview.Builder().build();
                    imageCapture = new ImageCapture.Builder()
                            .setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                            .build();
                    CameraSelector cameraSelector = new CameraSelector.Builder()
                            .requireLensFacing((CameraSelector.LENS_FACING_BACK))
                            .build();
                    // Unbinding first clears any use cases already bound to the provider before
                    // the new set is bound.
                    cameraProvider.unbindAll();

                    //绑定
                    Camera camera = cameraProvider.bindToLifecycle(getActivity(), cameraSelector, preview, imageCapture);

                    // Setting the surface provider after binding directs the preview frames into
                    // previewView.
                    preview.setSurfaceProvider(previewView.getSurfaceProvider());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(getActivity()));
    }


    /**
     * Shown when the server answers but the result is not a success. Confirming only closes the
     * dialog, and the user retries by capturing again.
     */
    private void showRetryDialog() {
        CustomDialog customDialog = new CustomDialog(getContext(), "提示",
                "“识别失败，请重试", "", "重试", -1);
        customDialog.setListener(isSure -> {
            if (isSure) {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }


    public void takePhoto() {
        // Loading starts here, and each failure branch below turns it off again.
        setLoading(true);
        if (this.imageCapture != null) {
            // The temp directory is created if missing, or otherwise emptied, so older captures
            // are removed. The millisecond timestamp in the file name makes a clash unlikely, and
            // the delete below clears one if it occurs.
            File filePath = new File(ConstantModel.CACHE__IMG_TEMP);
            if (!filePath.exists()) {
                filePath.mkdirs();
            } else {
                FileUtil.clearDirectory(filePath);
            }
            File photoFile = new File(ConstantModel.CACHE__IMG_TEMP,
                    System.currentTimeMillis() + "scan_photo.jpg");
            if (photoFile.exists()) {
                photoFile.delete();
            }
            ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).build();
            // Results are delivered on the main executor, so the Glide and view calls inside these
            // callbacks run on the UI thread.
            imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(getActivity()),
                    new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                            // Disk caching is off because every capture is a new file that is read
                            // once. Both listener methods return false, so Glide still handles the
                            // result itself and, on success, sets the drawable into
                            // defaultImageView.
                            Glide.with(getContext()).load(photoFile.getPath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            setLoading(false);
                                            ToastUtil.show(getContext(), "图片本地加载!");
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // The 500 ms delay lets the image view take and lay
                                            // out the new drawable before cropAndRecognize reads
                                            // its bitmap and size.
                                            defaultImageView.postDelayed(() -> {
                                                try {
                                                    cropAndRecognize();
                                                } catch (Exception e) {
                                                    ToastUtil.show(getContext(), "图片本地加载失败");
                                                    setLoading(false);
                                                }
                                            }, 500);
                                            return false;
                                        }
                                    }).into(defaultImageView);

                        }

                        @Override
                        public void onError(@NonNull ImageCaptureException exception) {
                            setLoading(false);
                            ToastUtil.show(getContext(), "保存失败");
                        }
                    });
        } else {
            setLoading(false);
            ToastUtil.show(getContext(), "初始化失败!");
        }

    }

    /**
     * Wraps the image in a contractRoot object holding a head and a body. body.images holds the
     * JSON text of a one-element array that carries the data string. The request body is built
     * with SignRequestBody.create and posted through MainModel.scanCard. The same method serves
     * captured and picked images.
     */
    private void recognizeCard(String imageBase64) {
        JSONObject jsonOut = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            JSONArray images = new JSONArray();
            JSONObject itemImage = new JSONObject();
            itemImage.put("data", imageBase64);
            images.put(itemImage);
            // the images array is sent as its JSON text
            body.put("images", NBSJSONArrayInstrumentation.toString(images));

            //head+body
            contractRoot.put("head", Utils.buildRequestHead(getContext(), "ISA194"));
            contractRoot.put("body", body);

            //jsonOut
            jsonOut.put("contractRoot", contractRoot);
        } catch (Exception e) {
            // A JSON error is only printed; the request still goes out with whatever parts were
            // added before it.
            e.printStackTrace();
        }

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = SignRequestBody.create(mediaType, jsonOut);
        MainModel mainModel = new MainModel();
        Observable<CommonData<ScanCardInfo>> commonDataObservable = mainModel.scanCard(requestBody);
        commonDataObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CommonData<ScanCardInfo>>() {
                    @Override
                    public void onNext(CommonData<ScanCardInfo> scanCardInfoCommonData) {
                        setLoading(false);
                        ScanCardInfo scanCardInfo = scanCardInfoCommonData.getContractRoot().getBody();
                        // Success requires both the success flag and the result code "0000"; any
                        // other answer shows the retry dialog and keeps the screen open.
                        if (scanCardInfo.isSuccess() && TextUtils.equals(("0000"), scanCardInfo.getResultCode())) {
                            String phone = scanCardInfo.getPhones();
                            ToastUtil.show(getContext(), "解析成功：phone=" + phone);
                            // When the static callback is null, the result is not delivered, but
                            // the activity still finishes.
                            if(CardScanActivity.callback!=null){
                                CardScanActivity.callback.invoke(scanCardInfo.tobeOneMap());
                            }
                            getActivity().finish();
                        }else {
                            showRetryDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoading(false);
                        ToastUtil.show(getContext(), "本地结果处理异常");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 获取图片
     */
    public void pickPicture() {
        // Only the first selected item is used, through its cropped-file path; an empty result
        // does nothing. This path does not show loading first, but recognizeCard still hides it
        // when the answer arrives.
        PictureUtil.openPictureSelector(getActivity(), new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                try {
                    if (result.size() > 0) {
                        String cutPath = result.get(0).getCutPath();
                        String imagBase64 = Base64Utils.fileToBase64(new File(cutPath));
                        recognizeCard(imagBase64);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Showing loading leaves the capture button as the caller set it; hiding loading always makes
     * the button clickable again, whichever path ended the attempt.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            baseActivity.showLoading();
        } else {
            captureButton.setClickable(true);
            baseActivity.hideLoading();
        }
    }


    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Each lifecycle override below places the instrumentation begin and end calls around the
        // super call, so the recorded span includes it.
        NBSTraceEngine.startTracingInFragment(ScanCameraFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(ScanCameraFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ScanCameraFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ScanCameraFragment.class.getName(), "com.cmic.supersim.fragment.ScanCameraFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ScanCameraFragment.class.getName(), "com.cmic.supersim.fragment.ScanCameraFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ScanCameraFragment.class.getName(), "com.cmic.supersim.fragment.ScanCameraFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ScanCameraFragment.class.getName(), "com.cmic.supersim.fragment.ScanCameraFragment");
    }
}
