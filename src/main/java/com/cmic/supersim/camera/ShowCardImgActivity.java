/*
 * Shows a captured card photo, lets the user retake it or upload it, and hands the recognized card
 * data to the next screen. initView reads the file path and crop extras from the launching intent.
 * With cropping, Glide first loads the full image into a hidden view, a background task cuts and
 * rotates a region into the visible view, and uploading encodes whatever the visible view shows.
 * Recognition success opens a contact or business-card screen and finishes with RESULT_OK. Every
 * finish deletes the image file.
 */
package com.cmic.supersim.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cmic.supersim.R;
import com.cmic.supersim.activity.AddContactActivity;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.bean.CommonData;
import com.cmic.supersim.bean.ScanCardInfo;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.ui.vphone.card.business.EditBusinessActivity;
import com.cmic.supersim.util.Base64Utils;
import com.cmic.supersim.util.BitmapUtil;
import com.cmic.supersim.util.FileUtil;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.util.Utils;
import com.cmic.supersim.widget.CustomDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

@NBSInstrumented
public class ShowCardImgActivity extends BaseActivity {
    /**
     * 名片扫描的结果的key,说明识别结果的bean类型
     */
    public final static String SCAN_INFO_KEY = "KEY_SCAN_INFO";
    /**
     * Intent extra key; when true, a successful scan opens the business-card editor instead of the
     * new-contact form.
     */
    public final static String ADD_BUSINESS_CARD_KEY = "KEY_ADD_BUSINESS_CARD";

    /**
     * defaultImage is kept invisible and only serves as the crop source; showImage holds the
     * picture the user sees and the one that gets uploaded.
     */
    private ImageView defaultImage, showImage;
    private String filePath;
    private boolean needCorp;
    /**
     * Crop rectangle in pixels of the loaded bitmap; read from the intent only when needCorp is
     * true, otherwise all stay 0.
     */
    private int corpWidth, corpHeight, corpTop;
    /**
     * Holds the most recent encoded upload, written on the background thread in
     * submitForRecognition.
     */
    private String base64Data = "";
    private boolean addBusinessCard = false;

    /**
     * Wraps the encoded image into a contractRoot request with head and body, signs it through
     * SignRequestBody and posts it on the io scheduler, handling the answer on the main thread.
     */
    private void recognizeCard(String base64) {
        showLoading();
        JSONObject requestData = new JSONObject();
        JSONObject contractRoot = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("images", base64);
            contractRoot.put("head", Utils.getRequestHead(this, "ISA194"));
            contractRoot.put("body", body);
            requestData.put("contractRoot", contractRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = SignRequestBody.buildRequestBody(MediaType.parse("application/json; charset=utf-8"), requestData);

        new MainModel().scanCard(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<CommonData<ScanCardInfo>>() {
                    @Override
                    public void onNext(CommonData<ScanCardInfo> scanCardInfo) {
                        hideLoading();
                        ScanCardInfo body = scanCardInfo.getContractRoot().getBody();
                        // Only a body that reports success moves on; an unsuccessful body and a
                        // network error both end in the same retry dialog.
                        if (body.isSuccess()) {
                            if (addBusinessCard) {
                                EditBusinessActivity.start(ShowCardImgActivity.this, body);
                            } else {
                                Intent intent = new Intent(ShowCardImgActivity.this, AddContactActivity.class);
                                intent.putExtra("titleType", "新增联系人");
                                intent.putExtra(SCAN_INFO_KEY, body);
                                startActivity(intent);
                            }
                            // RESULT_OK tells the caller the scan was consumed, so it can close
                            // its camera flow instead of reopening it.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showRecognizeFailDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        MLogUtil.printLong(e.getMessage());
                        showRecognizeFailDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 将加载的图片转为base64字符串上传
     */
    private void submitForRecognition() {
        showLoading();
        // Runs on the io scheduler, and any exception in the lambda, such as a null or non-bitmap
        // drawable, arrives at onError as a toast.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            Bitmap bitmap = ((BitmapDrawable) showImage.getDrawable()).getBitmap();
            Matrix matrix = new Matrix();
            // Halves both sides before encoding, so a 1200x800 picture is sent as 600x400, about a
            // quarter of the pixels.
            matrix.setScale(0.5f, 0.5f);
            base64Data = "data:image\\/jpeg;base64," + Base64Utils.bitmapToBase64(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
            emitter.onNext(base64Data);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String base64) {
                        // recognizeCard calls showLoading again, and its callbacks hide the
                        // loading view.
                        recognizeCard(base64);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 本地加载图片后经过裁剪显示
     */
    private void cropAndShowImage() {
        showLoading();
        Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            Bitmap bitmap = ((BitmapDrawable) defaultImage.getDrawable()).getBitmap();
            if (bitmap != null) {
                // Centers the crop horizontally from the view's width, not the bitmap's; with a
                // view 1080 wide and corpWidth 900, left is (1080 - 900) / 2 = 90.
                int left = (defaultImage.getWidth() - corpWidth) / 2;
                // The top offset comes from the corpTop extra. Top plus corpHeight
                // must stay within the bitmap height.
                int top = corpTop;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565 ;
                // createBitmap throws when the rectangle leaves the bitmap, and Observable.create
                // turns that into onError, which shows a toast.
                Bitmap reBitmap = Bitmap.createBitmap(bitmap, left, top, corpWidth, corpHeight);
                Bitmap result = BitmapUtil.rotateBitmap(reBitmap, -90);
                // The uncropped slice is freed right after rotation, so the bitmap from
                // rotateBitmap must not share its pixels.
                reBitmap.recycle();
                emitter.onNext(result);
            } else {
                emitter.onError(new Throwable("裁剪图片失败"));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        hideLoading();
                        // Swaps the hidden view to a small resource so it no longer holds the
                        // full-size source image.
                        defaultImage.setImageResource(R.mipmap.ic_launcher);
                        showImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 本地加载出原图后裁剪显示
     */
    private void loadCorpedImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565 ;

        // Disk caching is off, so each launch reads the file from filePath afresh.
        Glide.with(this)
                .load(filePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        //把裁剪操作抛在加载完成的消息队列中
                        defaultImage.postDelayed(() -> {
                            try {
                                cropAndShowImage();
                            } catch (Exception e) {
                                showToast("图片本地加载失败");
                            }
                        }, 300);
                        // Returning false lets Glide set the drawable into defaultImage, which the
                        // delayed crop relies on.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On a failed load no crop is posted, so showImage stays empty.
                        return false;
                    }
                })
                .into(defaultImage);
    }

    /**
     * Without cropping, the file goes straight into the visible view and is uploaded as loaded.
     */
    private void loadImage() {
        Glide.with(this)
                .load(filePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(showImage);

    }

    private void showRecognizeFailDialog() {
        CustomDialog dialog = new CustomDialog(this,
                "提示",
                "识别失败，请重试",
                "",
                "重试",-1);
        // The dialog has only the retry button; closing finishes this screen without setResult, so
        // the caller receives the default RESULT_CANCELED, the same as retake.
        dialog.setListener(flag -> {
            if (flag) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        // Styles the status bar as a side effect of supplying the layout.
        StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
        StatusBarUtil.setLightMode(this, true);
        return R.layout.activity_show_card_img;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every exit path, including success, back and retake, removes
        // the photo file.
        FileUtil.deleteFile(new File(filePath));
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // These extra names must match the keys written in startForResult.
        addBusinessCard = intent.getBooleanExtra(ADD_BUSINESS_CARD_KEY, false);
        filePath = intent.getStringExtra("filePath");
        needCorp = intent.getBooleanExtra("needCorp", false);
        MLogUtil.printLong("filePath=" + filePath);
        defaultImage = findViewById(R.id.ivDef);
        showImage = findViewById(R.id.ivShow);
        defaultImage.setVisibility(View.INVISIBLE);
        if (needCorp) {
            // corpTop is stored and used as the crop's top offset.
            corpTop = intent.getIntExtra("corpTop", 0);
            corpWidth = intent.getIntExtra("corpWidth", 0);
            corpHeight = intent.getIntExtra("corpHeight", 0);
            loadCorpedImage();
        } else {
            loadImage();
        }
    }

    /**
     * The two NBSActionInstrumentation calls bracket all click handling. Back closes with
     * RESULT_OK, retake with RESULT_CANCELED, and upload does not finish here because
     * recognizeCard decides the result.
     */
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.ivBack) {//左上角关闭
            setResult(RESULT_OK);
            finish();
        } else if (i == R.id.tvRetake) {//重拍
            setResult(RESULT_CANCELED);
            finish();
        } else if (i == R.id.tvNext) {//上传
            submitForRecognition();

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * @param activity    这里作为接受回调的activity注入进来
     */
    public static void startForResult(Activity activity, boolean addBusinessCard, int requestCode, String filePath, boolean needCorp,
                                      int corpTop, int corpWidth, int corpHeight) {
        Intent intent = new Intent(activity, ShowCardImgActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra(ShowCardImgActivity.ADD_BUSINESS_CARD_KEY, addBusinessCard);

        intent.putExtra("needCorp", needCorp);
        intent.putExtra("corpTop", corpTop);
        intent.putExtra("corpWidth", corpWidth);
        intent.putExtra("corpHeight", corpHeight);
        activity.startActivityForResult(intent, requestCode);
    }

	public NBSTraceUnit _nbs_trace;

	protected void onCreate(Bundle arg0) {
		// Tracing starts before super.onCreate so the creation work, including initView, falls
		// inside the trace.
		NBSTraceEngine.startTracing(ShowCardImgActivity.class.getName());
		super.onCreate(arg0);
		NBSAppInstrumentation.activityCreateEndIns();
	}

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
		NBSActionInstrumentation.onKeyDownAction(i,ShowCardImgActivity.class.getName());
		return super.onKeyDown(i, keyEvent);
	}

	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(ShowCardImgActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ShowCardImgActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ShowCardImgActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ShowCardImgActivity.class.getName());
		super.onStop();
	}
}
