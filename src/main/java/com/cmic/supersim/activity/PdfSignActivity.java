/*
 * Shows a contract PDF, lets the user place a seal or handwritten signature on it, then runs
 * verification and signing. readIntentExtras starts the contract download, and loadPdf later sets
 * the toolbar from the status extra and loads a file into the PDF view. onLoadCompleted sets
 * pdfState to PDF_LOADED, and every seal action waits for that. signDocument turns the seal
 * overlay's screen rectangle into document coordinates in signX, signY and signPage, which every
 * signing request reuses; it then either signs through the SIM path or goes through a face or SMS
 * check before signing with the cloud certificate. Request helpers report back through the static
 * callbacks onResult and onPdfResult, and success reloads the signed file and shows a dialog that
 * closes itself.
 */
package com.cmic.supersim.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.lorvatix.mobile.pdfreader.CFCAPDFView;
import com.lorvatix.mobile.pdfreader.CFCAPDFViewWithSign;
import com.lorvatix.mobile.pdfreader.exception.PasswordRequiredException;
import com.lorvatix.mobile.pdfreader.listener.OnErrorListener;
import com.lorvatix.mobile.pdfreader.listener.OnLoadCompleteListener;
import com.lorvatix.mobile.pdfreader.listener.OnPageScrollListener;
import com.lorvatix.mobile.pdfreader.listener.OnWidgetClickedListener;
import com.cmic.supersim.R;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.bean.PdfFileResultBean;
import com.cmic.supersim.bean.SealImageBean;
import com.cmic.supersim.bean.SignatoryBean;
import com.cmic.supersim.bean.TopBean;
import com.cmic.supersim.dialog.FaceCheckFailureDialog;
import com.cmic.supersim.dialog.LoadingDialog;
import com.cmic.supersim.dialog.SealSelectDialog;
import com.cmic.supersim.dialog.SelectVerifyDialog;
import com.cmic.supersim.dialog.SignFileSuccessDialog;
import com.cmic.supersim.dialog.SimSmsVerfiyDialog;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.retrofitnet.MainModel;
import com.cmic.supersim.retrofitnet.SignRequestBody;
import com.cmic.supersim.retrofitnet.SimSignHttpRequestMethod;
import com.cmic.supersim.retrofitnet.SupportSimDefendHttp;
import com.cmic.supersim.sealviews.SealView;
import com.cmic.supersim.util.ButtonClickUtils;
import com.cmic.supersim.util.ConstantModel;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.FileUtil;
import com.cmic.supersim.util.ImageUtils;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.ScreenUtils;
import com.cmic.supersim.util.SimDefendHttp;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.util.Utils;
import com.cmic.supersim.widget.CustomDialog;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself in initView as the static callback of both request helpers and clears the
 * SimSignHttpRequestMethod one in finish, so sign results reach onResult and onPdfResult only
 * while this screen is registered.
 */
@NBSInstrumented
public class PdfSignActivity extends BaseActivity implements OnLoadCompleteListener, OnErrorListener,
        OnWidgetClickedListener, SimSignHttpRequestMethod.PdfRequestCallback, SimDefendHttp.PdfDefendRequestCallback, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Subscription of the contract download started in readIntentExtras; finish disposes it and
     * sets it to null.
     */
    Disposable disposable;
    /**
     * Spinner image that the animator in initView rotates while loadLayout is showing.
     */
    ImageView progressBg;
    /**
     * Renders the contract and converts overlay screen points to document points; it is only used
     * for seal work after pdfState reaches PDF_LOADED.
     */
    private CFCAPDFViewWithSign pdfView;
    /**
     * Overlay holding at most one seal image; its visibility is the "seal placed" flag checked
     * before selecting, handwriting and signing.
     */
    private SealView sealView;
    private TextView signButton;
    private TextView handSignButton;
    private TextView selectSealButton;
    private TextView detailButton;
    private Button saveButton;
    private ImageView returnButton;
    /**
     * signContainer and timeContainer are shown together only for status "1" in loadPdf, and
     * updateSignStatus hides both.
     */
    private LinearLayout signContainer;
    private LinearLayout timeContainer;
    private RelativeLayout handSignContainer;
    /**
     * Loading overlay made visible in initView and hidden at the start of every loadPdf call, even
     * when loadPdf then stops on a bad status.
     */
    RelativeLayout loadLayout;
    /**
     * Intent name with ".pdf" appended, used as the file name for the cache, local save and reload
     * paths.
     */
    private String contractName;
    /**
     * Account type from the intent, sent with every request; "0" gives a fixed seal size and "1"
     * sizes the seal from the page width in placeSealImage.
     */
    private String accountType;
    /**
     * Contract status from the intent, read by loadPdf to choose the toolbar; it is never
     * reassigned in this class.
     */
    private String status;
    /**
     * Built once by initSealDialog after the intent extras are read.
     */
    private SealSelectDialog sealSelectDialog;
    /**
     * Seal position in document coordinates plus a page number counting from one, set by
     * signDocument and sent with each signing request; before that the page is 1 and x and y are
     * 0.
     */
    private int signX, signY, signPage = 1;
    private String filePath;
    /**
     * Base64 of the chosen seal or handwriting as received, before scaling; the cloud certificate
     * requests send this, while requestSealDefend sends the overlay's own bytes instead.
     */
    private String sealImageBase64;
    /**
     * Null until startSmsVerify runs, which is why the result callbacks check it before
     * dismissing.
     */
    private SimSmsVerfiyDialog smsVerifyDialog;
    /**
     * PDF_INIT while a file loads and PDF_LOADED after onLoadCompleted; loadPdf resets it, so seal
     * actions also wait during a reload.
     */
    private PDFState pdfState = PDFState.PDF_INIT;
    private FaceCheckFailureDialog faceCheckFailureDialog;
    /**
     * Request code for HandwrittenSignActivity, matched in onActivityResult.
     */
    private int handwrittenRequestCode = 800;
    /**
     * Set to true only in updateSignStatus's not-finished branch; once true, seal selection,
     * handwriting and signing show a toast and stop.
     */
    private boolean signed = false;// 表示是否签名成功

    /**
     * Created anew on each signDocument call; onResult dismisses it on type 302, so that path
     * expects signDocument to have run first.
     */
    SelectVerifyDialog selectVerifyDialog;
    /**
     * Toggled by the llShowTime click, mirrored to sealView.setTimeStatus and sent as "1" or "0"
     * with every signing request.
     */
    private boolean timeVisible = false;

    /**
     * onError leaves the state at PDF_INIT, so a failed or password-blocked load keeps every seal
     * action disabled.
     */
    enum PDFState {
        PDF_INIT, PDF_LOADED
    }

    /**
     * Asks whether SIM signing is supported for this account while the loading dialog shows. If it
     * is not, it goes straight to the cloud certificate status check. If it is, it shows the
     * chooser: the face option takes that same cloud path and the SIM option signs through
     * requestSealDefend.
     */
    private void requestDefendVerify() {
        SupportSimDefendHttp.getInstance().checkSimDefendSupport(this, accountType, "10", "1", getLoadingDialog(), new SupportSimDefendHttp.HttpCallBack() {
            @Override
            public void onUnsupported() {
                SimSignHttpRequestMethod.getInstance().checkCloudCertStatus(PdfSignActivity.this, accountType, getLoadingDialog());
                selectVerifyDialog.dismiss();
            }

            @Override
            public void onSupported() {
                selectVerifyDialog.show();
                selectVerifyDialog.setClickListener(new SelectVerifyDialog.ClickListenerInterface() {
                    @Override
                    public void onCloseClick() {
                        selectVerifyDialog.dismiss();
                    }

                    @Override
                    public void onFaceQueryClick() {
                        SimSignHttpRequestMethod.getInstance().checkCloudCertStatus(PdfSignActivity.this, accountType, getLoadingDialog());
                        selectVerifyDialog.dismiss();
                    }

                    @Override
                    public void onSimVerifyClick() {
                        // The chooser stays open on this path; onResult closes it when signing
                        // reports type 302.
                        requestSealDefend();
                    }
                });
            }
        });
    }

    /**
     * 保存到本地
     */
    private void saveLocalFile() {
        // The source is the cached download named by contractName, and the target uses the same
        // name in the local files folder, which makeDirs creates first if it is absent.
        String localFilePath = ConstantModel.PDFCACHEFILES + contractName;
        String newLocalPath = ConstantModel.PDFLOCALFILES + contractName;
        FileUtil.makeDirs(ConstantModel.PDFLOCALFILES);//如果外部的目录不存在，则创建
        boolean isSaveFileSuccess = FileUtil.copyFile(localFilePath, newLocalPath);
        // Success shows a dialog pointing to the local files page; failure only shows a toast.
        if (isSaveFileSuccess) {
            CustomDialog customDialog = new CustomDialog(PdfSignActivity.this, "温馨提示", "文件已保存成功，可前往“个人信息”中的“本地文件”查看");
            customDialog.show();
            Log.e("info", "保存本地文件成功");
        } else {
            ToastUtil.show(PdfSignActivity.this, "保存到本地失败");
            Log.e("info", "保存本地文件失败");
        }
    }

    /**
     * 显示人脸检测失败的界面
     */
    private void showFaceCheckFailure() {
        // A new dialog each time, kept in the field so its callbacks can dismiss it. Retry
        // restarts liveness, whose result returns as request code 13, and the SMS option sends a
        // code and opens the code entry dialog.
        faceCheckFailureDialog = new FaceCheckFailureDialog(PdfSignActivity.this);
        faceCheckFailureDialog.show();
        faceCheckFailureDialog.setClickListener(new FaceCheckFailureDialog.ClickListenerInterface() {
            @Override
            public void onAgain() {
                faceCheckFailureDialog.dismiss();
                startFaceLive(PdfSignActivity.this);
            }

            @Override
            public void onSendSms() {
                faceCheckFailureDialog.dismiss();
                startSmsVerify(PdfSignActivity.this.getLoadingDialog());
            }
        });
    }

    /**
     * Opened from onError after a PasswordRequiredException. Confirming reloads filePath with the
     * typed password and hasLoadedPdf false, so the view starts at offset 0; a wrong password
     * fails again and reopens this dialog through onError.
     */
    private void showPasswordDialog() {
        final EditText et_pwd = new EditText(this);
        et_pwd.setHint("请输入文档密码");
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("此文档受密码保护")
                .setView(et_pwd)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadPdf(filePath, false, et_pwd.getText().toString());
                    }
                }).create();
        // Outside taps cannot close it and it has only a confirm button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Clearing the not-focusable flags and asking for a visible soft input state brings up the
        // keyboard for the EditText at once.
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Opens the seal chooser only if the file is unsigned and no seal is on the page; the user
     * removes an existing seal through the SealView cancel callback, which calls hideSeal.
     */
    private void showSealSelect() {
        if (signed) {
            ToastUtil.show(PdfSignActivity.this, "文件已签署");
            return;
        }
        if (sealView.getVisibility() == View.VISIBLE) {
            ToastUtil.show(PdfSignActivity.this, "请先删除当前签章");
            return;
        }
        sealSelectDialog.show();
    }

    /**
     * Needs a visible seal and a loaded PDF. It maps both corners of the seal rectangle to
     * document points, checks them, stores the top-left as the sign position and starts
     * verification. With no seal it opens the chooser and asks the user to place one.
     */
    private void signDocument() {
        if (signed) {
            ToastUtil.show(PdfSignActivity.this, "文件已签署");
            return;
        }
        // Visible here means neither GONE nor INVISIBLE.
        if (!(sealView.getVisibility() == View.GONE || sealView.getVisibility() == View.INVISIBLE)) {
            Rect sealRect = new Rect();
            // Returns with no message if the document has not finished loading.
            if (pdfState != PDFState.PDF_LOADED) {
                return;
            }
            sealView.getSealRect(sealRect);
            CFCAPDFView.DocumentPoint topLeft = pdfView.toRealDocumentPoint(sealRect.left, sealRect.top);
            CFCAPDFView.DocumentPoint bottomRight = pdfView.toRealDocumentPoint(sealRect.right, sealRect.bottom);
            if (!isValidSignPosition(topLeft, bottomRight)) {
                showToast2("签章位置不符合要求，请重新放置签章位置");
                return;
            }
            try {
                // The casts truncate, and pages count from zero in the view but from one in
                // signPage: a top-left of (120.7, 340.2) on page index 0 gives signX 120, signY
                // 340 and signPage 1.
                signX = (int) topLeft.x;
                signY = (int) topLeft.y;
                signPage = topLeft.page + 1;
            } catch (Exception e) {
            }
            // A fresh chooser for each attempt; requestDefendVerify shows it only when SIM signing
            // is supported.
            selectVerifyDialog = new SelectVerifyDialog(PdfSignActivity.this);
            requestDefendVerify();
        } else {
            showSealSelect();
            ToastUtil.show(PdfSignActivity.this, "请先签章");
        }


    }

    @Override
    public void finish() {
        // Clears the static callback so sign results stop calling this activity, then disposes the
        // download before the base finish.
        SimSignHttpRequestMethod.setCallback((SimSignHttpRequestMethod.PdfRequestCallback) null);
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.finish();
    }

    @Override
    protected void initView() {
        returnButton = findViewById(R.id.sim_pdf_head_container_return);
        pdfView = findViewById(R.id.pdfview);
        sealView = findViewById(R.id.pdfsealview);
        signButton = findViewById(R.id.bottom_toolbar_sign);
        handSignButton = findViewById(R.id.bottom_toolbar_hand_sign);
        selectSealButton = findViewById(R.id.sim_pdf_bottom_toolbar_select_seal);
        detailButton = findViewById(R.id.sim_pdf_head_container_detail);
        saveButton = findViewById(R.id.sim_pdf_bottom_toolbar_save);
        signContainer = findViewById(R.id.sim_pdf_bottom_toolbar_choice_containerr);
        timeContainer = findViewById(R.id.llShowTime);
        handSignContainer = findViewById(R.id.bottom_toolbar_hand_container);
        loadLayout = findViewById(R.id.load_ui);
        // Stays visible until loadPdf runs.
        loadLayout.setVisibility(View.VISIBLE);
        progressBg = findViewById(R.id.progress_bg);

        // Rotates the spinner from 0 to 359 degrees each second and restarts forever; loadPdf
        // hides it by hiding loadLayout.
        ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(progressBg, "rotation", 0.0f, 359.0f);
        mObjectAnimator.setDuration(1000);
        mObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
        mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);

        mObjectAnimator.start();
        // Registers for results before readIntentExtras, at the end of this method, starts the
        // download.
        SimSignHttpRequestMethod.setCallback((SimSignHttpRequestMethod.PdfRequestCallback) this);
        SimDefendHttp.setCallback(PdfSignActivity.this);
        handSignButton.setOnClickListener(this);
        signButton.setOnClickListener(this);
        selectSealButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        if ("0".equals(accountType)) {
            handSignContainer.setVisibility(View.GONE);
        }

        // The seal's cancel button hides the overlay, which lets showSealSelect and
        // openHandwrittenSign place a new seal.
        sealView.setOnCancelClickedCallback(new SealView.OnCancelClickedlistener() {
            @Override
            public void onCancel() {
                hideSeal();
            }
        });
        // Reads contract id, name, account type and status from the intent, starts the download
        // and builds the seal chooser.
        readIntentExtras();
    }

    /**
     * Handles three results: the handwritten image (handwrittenRequestCode), a face check flag
     * (801) and the liveness screen (13). Codes 801 and 13 both end in uploadFacePhoto with the
     * photo held in ConstantModel.PHOTO_DATA.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("info", "PdfSignActivity onActivityResult: ");
        super.onActivityResult(requestCode, resultCode, data);
        // The handwriting arrives as Base64 under imgData and is placed like a seal with id "000",
        // after the same loaded and password checks and zoom reset that seal selection uses.
        if (resultCode == RESULT_OK && requestCode == handwrittenRequestCode) {
            String data2 = data.getStringExtra("imgData");
            if (pdfState != PDFState.PDF_LOADED) {
                return;
            }
            if (pdfView.isPasswordProtected()) {
                showToast2("该文档受密码保护，不能进行签名");
            } else {
                pdfView.resetZoom();
                placeSealImage(new SealImageBean("000", data2));
            }

        }
        // Both branches upload whenever a photo exists; the success flag only changes which log
        // line is written when there is none.
        if (resultCode == RESULT_OK && requestCode == 801) {
            if (data.getBooleanExtra("isfaceCheckSuccess", false)) {
                if (ConstantModel.PHOTO_DATA.length() > 0)
                    uploadFacePhoto(ConstantModel.PHOTO_DATA);
                else
                    Log.i("info", "onActivityResult: 回调的数据小于0：");
            } else if (ConstantModel.PHOTO_DATA.length() > 0) {
                uploadFacePhoto(ConstantModel.PHOTO_DATA);
            } else
                Log.i("info", "onActivityResult - 1: 回调的数据小于0：");
        }
        // 活体检测页面的返回结果
        if (requestCode == 13) {
            // Result code 1 carries the photo bytes under "data"; they are Base64-encoded without
            // line breaks, stored in the shared PHOTO_DATA and uploaded. Code 0 shows
            // "interrupted" and any other code shows "failed".
            if (resultCode == 1) {
                ConstantModel.PHOTO_DATA = Base64.encodeToString(data.getByteArrayExtra("data"),
                        Base64.NO_WRAP);
                uploadFacePhoto(ConstantModel.PHOTO_DATA);
            } else {
                if (resultCode == 0) {
                    ToastUtil.show(PdfSignActivity.this, "人脸检测中断");
                } else {
                    ToastUtil.show(PdfSignActivity.this, "人脸检测失败");
                }
            }
        }
    }

    /**
     * Dispatches clicks by view id between the instrumentation enter and exit calls; most actions
     * log an analytics event first.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bottom_toolbar_hand_sign:
                UMUtil.onEvent(PdfSignActivity.this, "click_handwritten_signature", "click_handwritten_signature_num");
                openHandwrittenSign();
                break;
            case R.id.bottom_toolbar_sign:
                UMUtil.onEvent(PdfSignActivity.this, "click_sign_button", "click_sign_button_num");
                UMUtil.trackEvent("sign_5G_file");
                signDocument();
                break;
            case R.id.sim_pdf_bottom_toolbar_select_seal:
                UMUtil.onEvent(PdfSignActivity.this, "click_choos_signature", "click_choos_signature_num");
                showSealSelect();
                break;
            case R.id.llShowTime:
                // Flips the time option and mirrors it on the clicked view's selected state and on
                // the seal overlay.
                timeVisible = !timeVisible;
                v.setSelected(timeVisible);
                sealView.setTimeStatus(timeVisible);
                break;
            // Opens the details screen for the same contract id and account type.
            case R.id.sim_pdf_head_container_detail: {
                Intent intent = new Intent(this, FileDetailsActivity.class);
                intent.putExtra("contractId", contractId);
                intent.putExtra("accountType", accountType);
                startActivity(intent);
                break;
            }
            case R.id.sim_pdf_bottom_toolbar_save:
                UMUtil.onEvent(PdfSignActivity.this, "click_5Gsign_download", "click_5Gsign_download_num");
                saveLocalFile();
                break;
            case R.id.sim_pdf_head_container_return:
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, whether or not anything was signed.
        super.onDestroy();
        // 通知 RN 端刷新合同列表
        ToolsModule.sendEventToRN("contarctListUpDate", "contarctListUpDate");
    }

    /**
     * Shows the load error as a toast; a password error also opens the password prompt, and
     * pdfState stays PDF_INIT.
     */
    @Override
    public void onError(Throwable e) {
        showToast2(e.getLocalizedMessage());
        if (e instanceof PasswordRequiredException) {
            showPasswordDialog();
        }
    }

    /**
     * The only place pdfState becomes PDF_LOADED; the page count is not used.
     */
    @Override
    public void onLoadCompleted(int nbOfPages) {
        pdfState = PDFState.PDF_LOADED;
    }

    @Override
    protected void onPause() {
        Log.i("info", "onPause: ----->>");
        super.onPause();
    }


    public void showToast2(final String msg) {
        ToastUtil.show(PdfSignActivity.this, msg);
    }

    public void hideSeal() {
        sealView.setVisibility(View.GONE);
    }

    /**
     * Accepts the seal only if both corners map to the same page and the top-left has no negative
     * coordinate. A seal spanning pages 2 and 3, or hanging past the top or left edge, is
     * rejected; the bottom-right is not checked against the page size.
     */
    private boolean isValidSignPosition(CFCAPDFView.DocumentPoint topleft, CFCAPDFView.DocumentPoint btmright) {
        if (topleft.page != btmright.page) {
            // 仅支持单页签章
            return false;
        }
        if (topleft.x < 0 || topleft.y < 0) {
            return false;
        }
        return true;
    }

    // 隐藏中间四位
    private String maskMiddle(String str) {
        // Replaces indexes 3 to 6, so "12345678901" becomes "123****8901"; StringBuffer.replace
        // throws for input shorter than 3 characters and clips the end for input shorter than 7.
        StringBuffer sbStr = new StringBuffer(str);
        sbStr.replace(3, 7, "****");

        return sbStr.toString();
    }


    /**
     * Places one seal image on the overlay, sized for the account type, unless a seal is already
     * shown or the image data is empty; the unscaled Base64 is kept in sealImageBase64 for cloud
     * signing.
     */
    public void placeSealImage(SealImageBean sealImageBean) {
        if (sealView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (sealImageBean == null || TextUtils.isEmpty(sealImageBean.getImageDataBase64())) {
            return;
        }
        Bitmap sealBitmap = ImageUtils.decodeBase64Bitmap(sealImageBean.getImageDataBase64());
        sealImageBase64 = sealImageBean.getImageDataBase64();
        int oldSealBitmapWidght = sealBitmap.getWidth();
        int oldSealBitmapHeight = sealBitmap.getHeight();
        Rect currRect = new Rect();
        // The overlay's current rectangle gives a document point whose page width drives the
        // sizing below.
        sealView.getSealRect(currRect);
        CFCAPDFView.DocumentPoint topleft = pdfView.toRealDocumentPoint(currRect.left, currRect.top);
        // Both sizes stay 0 for account types other than "0" and "1", or when the sizing code
        // throws.
        int newSealBitmapWidhgt = 0;
        int newSealBitmapHeight = 0;
        try {
            // Account "0" uses 113 by 113 pixels whatever the source aspect ratio.
            if ("0".equals(accountType)) {

                newSealBitmapWidhgt = 113;
                newSealBitmapHeight = 113;
            } else if ("1".equals(accountType)) {

                float pageWidth = topleft.pageWidth;//pdf的真实宽
                float pageHeight = topleft.pageHeight;//pdf的真实高
                // Width is the screen width times 85.05 divided by the page width, and height
                // keeps the source aspect with integer division: a 1080-pixel screen and a
                // 595-unit page give 154.4, so 154, and a 200 by 300 source then gives 154*300/200
                // = 231.
                newSealBitmapWidhgt = (int) (ScreenUtils.getScreenWidth(this) * 85.05000000000001 / pageWidth);
                newSealBitmapHeight = (newSealBitmapWidhgt * oldSealBitmapHeight) / oldSealBitmapWidght;
                Log.e("info", newSealBitmapWidhgt + "*****新的宽高****" + newSealBitmapHeight);
                Log.e("info", oldSealBitmapWidght + "*****lao的宽高****" + oldSealBitmapHeight);
            }
        } catch (Exception e) {

        }
        sealBitmap = ImageUtils.scaleBitmap(sealBitmap, newSealBitmapWidhgt, newSealBitmapHeight);
        sealView.setSealBitmap(sealBitmap);
        sealView.setVisibility(View.VISIBLE);
        sealView.setButtonsTop(false);
    }

    /**
     * Sets toolbar visibility from status, then loads the file. If hasLoadedPdf is true it keeps
     * the current scroll proportion, so a reload after signing opens at the same place. An empty
     * or unknown status shows a toast and returns before loading.
     */
    public void loadPdf(String filePath, boolean hasLoadedPdf, String password) {
        //隐藏加载动画
        loadLayout.setVisibility(View.GONE);

        if (TextUtils.isEmpty(status)) {
            ToastUtil.show(PdfSignActivity.this, "文件状态异常");
            return;
        }

        // "3" shows only save, "1" shows the signing bar and time option, and "2" and "4" hide all
        // three; each call reapplies this from the unchanged intent status, replacing what
        // updateSignStatus set.
        if ("3".equals(status)) {
            signContainer.setVisibility(View.GONE);
            timeContainer.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        } else if ("1".equals(status)) {
            signContainer.setVisibility(View.VISIBLE);
            timeContainer.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        } else if ("2".equals(status)) {
            signContainer.setVisibility(View.GONE);
            timeContainer.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else if ("4".equals(status)) {
            signContainer.setVisibility(View.GONE);
            timeContainer.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else {
            signContainer.setVisibility(View.GONE);
            timeContainer.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            ToastUtil.show(PdfSignActivity.this, "文件状态异常");
            return;
        }

        float positionOffsetProportion = 0;
        try {
            if (hasLoadedPdf) {
                // Read before the new load replaces the document; 0 opens at the top.
                positionOffsetProportion = pdfView.getPositionOffsetProportion();
            }
            File file = new File(filePath);
            setTitle(file.getName());
            // Kept so the password dialog can reload the same file.
            this.filePath = filePath;
            // Reset before loading so seal actions wait for this file's onLoadCompleted.
            pdfState = PDFState.PDF_INIT;
            // The builder registers this activity for load, error and signature widget events; the
            // page scroll callback does nothing.
            CFCAPDFView.fromFile(file)
                    .password(password)
                    .setReadStyle(0)
                    .onSignatureWidgetClicked(this)
                    .enableDoubletap(true)
                    .enableZoom(true)
                    .onLoad(this)
                    .onError(this)
                    .defaultPositionProportion(positionOffsetProportion)
                    .onPageScroll(new OnPageScrollListener() {
                        @Override
                        public void onPageScrolled(int page, float positionOffset, boolean isScrollRight) {
                        }
                    })
                    .load(pdfView);

        } catch (IOException e) {
            ToastUtil.show(PdfSignActivity.this, e.getLocalizedMessage());
        }
    }

    /**
     * Signs through the SIM path with the overlay's current seal bytes, not sealImageBase64, plus
     * the position and time flag that signDocument and the toggle set earlier.
     */
    private void requestSealDefend() {
        String sealBase64 = ImageUtils.encodeBase64(sealView.getSealBytes());
        SimDefendHttp.getInstance().checkSupportAndSign(this, accountType, contractId, null,
                sealBase64, String.valueOf(signX), String.valueOf(signY), "10", String.valueOf(signPage), "1",
                timeVisible ? "1" : "0", getLoadingDialog());
    }


    /**
     * Uses the same guards as seal selection plus a loaded check; the image comes back to
     * onActivityResult under handwrittenRequestCode.
     */
    private void openHandwrittenSign() {
        if (signed) {
            ToastUtil.show(PdfSignActivity.this, "文件已签署");
            return;
        }
        if (pdfState != PDFState.PDF_LOADED) {
            ToastUtil.show(PdfSignActivity.this, "pdf文件加载未完成，请稍后重试");
            return;
        }
        if (sealView.getVisibility() == View.VISIBLE) {
            ToastUtil.show(PdfSignActivity.this, "请先删除当前签章");
            return;
        }
        startActivityForResult(new Intent(PdfSignActivity.this, HandwrittenSignActivity.class), handwrittenRequestCode);
    }

    /**
     * Also sets up the status bar, so that step runs whenever the base class asks for the layout.
     */
    @Override
    protected int getLayoutId() {
        initStatusBar();
        return R.layout.activity_pdf;
    }

    /**
     * The signature widget callbacks here and below are required by the listener interface and
     * ignore every click.
     */
    @Override
    public void onUnsignedWidgetClicked(MotionEvent e, final int page, RectF sealBoundary) {
    }

    @Override
    public void onNormalWidgetClicked(MotionEvent e, final int page) {

    }

    @Override
    public void onNotSupportedWidgetClicked(MotionEvent e, final int page) {

    }

    /**
     * This lifecycle override and the ones below wrap the super call with performance monitoring
     * hooks and add no behaviour of their own.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PdfSignActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PdfSignActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PdfSignActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(PdfSignActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PdfSignActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onSignedWidgetClicked(MotionEvent e, int page) {

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PdfSignActivity.class.getName());
        super.onStop();
    }

    /**
     * 上传人脸数据
     *
     * @param faceData
     */
    private void uploadFacePhoto(String faceData) {
        // Wraps the photo in contractRoot, holding a head built for "ISA100" and a body, posts it
        // on an IO thread and handles the reply on the main thread. Result "0000" with status "0"
        // goes on to cloud certificate signing; any other code or status opens the failure dialog.
        setLoadingMessage("签署中，请稍候");
        JSONObject contractRoot = new JSONObject();
        JSONObject head = new JSONObject();
        try {
            JSONObject body = new JSONObject();
            body.put("dataPhoto", faceData);
            head.put("head", Utils.buildHead(this, "ISA100"));
            head.put("body", body);
            contractRoot.put("contractRoot", head);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = SignRequestBody.buildRequestBody(mediaType, contractRoot);
        DisposableObserver<TopBean> disposableObserver = new DisposableObserver<TopBean>() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onNext(TopBean bean) {
                hideLoading();
                // A reply missing the root or body hides the loading dialog and stops with no
                // failure dialog.
                if (bean == null || bean.getContractRoot() == null || bean.getContractRoot().getBody() == null) {
                    Log.e("error", "人脸验证返回的信息有误");
                    return;
                }
                PdfFileResultBean body = bean.getContractRoot().getBody();
                String resultCode = body.getResultCode();
                String resultDesc = body.getResultDesc();
                String status = body.getStatus();
                String statusDesc = body.getStatusDesc();
                if ("0000".equals(resultCode)) {
                    if ("0".equals(status)) {//人脸检测成功
                        Log.e("info", "人脸请求成功");
                        // Passes an empty verification code, where the SMS path passes the typed
                        // one, along with the unscaled seal Base64 and the stored position.
                        SimSignHttpRequestMethod.getInstance().signWithCloudCert(PdfSignActivity.this, getLoadingDialog(), accountType, contractId, null,
                                sealImageBase64, String.valueOf(signX), String.valueOf(signY),
                                "", String.valueOf(signPage), "1", timeVisible ? "1" : "0");
                    } else {//人脸比对不通过
                        showFaceCheckFailure();
                    }
                } else {//人脸检测不通过
                    showFaceCheckFailure();
                }
                Log.e("info", bean.toString());
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
            }

            @Override
            public void onComplete() {
            }
        };

        new MainModel().queryTopFour(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposableObserver);
    }

    /**
     * Requests fresh contract details, reloads the signed file at the same scroll position and
     * shows the success dialog; the argument is the contractId that the callbacks pass, combined
     * with contractName by FileUtil.buildFilePath.
     */
    private void onSignSuccess(String filePath) {
        SimSignHttpRequestMethod.getInstance().getContractDetail(this, accountType, contractId);
        saveSignedFile(filePath);
        showSignSuccessDialog();
    }

    private void saveSignedFile(String filePath) {
        String saveFileName = FileUtil.buildFilePath(filePath, contractName);
        loadPdf(saveFileName, true, "");
    }

    /**
     * Hides the overlay first, so a new seal may be placed afterwards unless signed has been set.
     */
    private void showSignSuccessDialog() {
        hideSeal();
        SignFileSuccessDialog signSuccessDialog = new SignFileSuccessDialog(PdfSignActivity.this);
        signSuccessDialog.show();
        // 3秒后关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                signSuccessDialog.dismiss();
            }
        }, 3000);
    }

    /**
     * A missing contractName extra becomes "null.pdf", because string concatenation writes null as
     * text; the seal dialog is built after accountType and contractId are known.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        contractId = intent.getStringExtra("contractId");
        contractName = intent.getStringExtra("contractName") + ".pdf";
        accountType = intent.getStringExtra("accountType");
        status = intent.getStringExtra("status");
        disposable = SimSignHttpRequestMethod.getInstance().downloadContract(this, accountType, contractId);
        initSealDialog();
    }

    /**
     * The selection handler ignores picks until the PDF is loaded and refuses password-protected
     * documents; otherwise it resets zoom and places the seal. The delete button only closes the
     * dialog.
     */
    private void initSealDialog() {
        sealSelectDialog = new SealSelectDialog(this, accountType, contractId);
        sealSelectDialog.setClickListener(new SealSelectDialog.ClickListenerInterface() {

            @Override
            public void onSealSelected(int which, SealImageBean sealImageBean) {
                if (pdfState != PDFState.PDF_LOADED) {
                    return;
                }
                if (pdfView.isPasswordProtected()) {
                    showToast2("该文档受密码保护，不能进行签名");
                } else {
                    pdfView.resetZoom();
                    placeSealImage(sealImageBean);
                }
            }

            @Override
            public void onDeleteClick() {
                sealSelectDialog.dismiss();
            }

        });
    }

    /**
     * Starts the liveness screen with one easy nod action, 3 pictures, timeout 0, no tips and no
     * stop on wrong actions; the result goes to the target activity's onActivityResult under
     * request code 13.
     */
    void startFaceLive(Activity target) {
        Intent intent = new Intent(target, LiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ArrayList<Action> mActions = new ArrayList<>();
        mActions.add(new Action(ActionType.NOD, ActionDifficult.EASY));
        intent.putExtra("actionArray", mActions);// 动作配置
        intent.putExtra("takePictureCount", 3);
        intent.putExtra("timeout", 0);
        intent.putExtra("showTip", false);
        intent.putExtra("stopWhenWrong", false);
        target.startActivityForResult(intent, 13);
    }

    /**
     * Sends a code to the stored phone number, shows the masked number in the prompt and signs
     * with the code the user types. Resend asks for another code. Confirm needs the click-rate
     * check to pass and more than 3 characters, so "1234" is sent and "123" gets a toast.
     */
    private void startSmsVerify(LoadingDialog loadingDialog) {

        // maskMiddle throws if the stored phone number is shorter than 3 characters.
        final String originPhone = maskMiddle(DataUtil.getOriginPhone(this));

        SimSignHttpRequestMethod.getInstance().sendVerificationCode(this);

        smsVerifyDialog = new SimSmsVerfiyDialog(this, "请输入" + originPhone + "收到的验证码");
        smsVerifyDialog.show();
        smsVerifyDialog.setClickListener(new SimSmsVerfiyDialog.ClickListenerInterface() {
            @Override
            public void onCancel() {
                smsVerifyDialog.dismiss();
            }

            @Override
            public void onResend() {
                SimSignHttpRequestMethod.getInstance().sendVerificationCode(PdfSignActivity.this);
            }

            @Override
            public void onConfirm(String data) {
                if (ButtonClickUtils.isClickAllowed()) {//合理点击
                    Log.e("info", "doSure: 合理点击超过1秒");
                    // Signs with the unscaled seal Base64, the position from signDocument and the
                    // loading dialog passed in.
                    String sealBase64 = sealImageBase64;
                    if (data.length() > 3) {
                        SimSignHttpRequestMethod.getInstance().signWithCloudCert(
                                PdfSignActivity.this,
                                loadingDialog,
                                accountType,
                                contractId,
                                null,
                                sealBase64,
                                String.valueOf(signX),
                                String.valueOf(signY),
                                data,
                                String.valueOf(signPage),
                                "1",
                                timeVisible ? "1" : "0");
                    } else {
                        ToastUtil.show(PdfSignActivity.this, "请输入正确验证码");
                    }
                } else {//快速点击
                    Log.e("info", "doSure: 小于1秒");
                }
            }
        });
    }

    /**
     * Read from the intent, sent with every request and passed to the details screen; the
     * contractId parameters of the callbacks shadow it.
     */
    private String contractId;

    /**
     * Called through the static callback registered in initView. Type 302 closes the verification
     * chooser and any SMS dialog, then goes on to onSignSuccess; other types are ignored.
     */
    @Override
    public void onResult(final int requestType, String contractId, String
            textResult) {
        if (requestType == 302) {
            selectVerifyDialog.dismiss();
            if (smsVerifyDialog != null) {
                smsVerifyDialog.dismiss();
            }
            onSignSuccess(contractId);
        }
    }

    /**
     * Types 300 and 301 lead to onSignSuccess, and 300 also closes the SMS dialog. Type 305 loads
     * the file built from the contractId argument and contractName, keeping the scroll position.
     * Type 306 updates the toolbar from the signatory list. Every type is logged.
     */
    @Override
    public void onPdfResult(final int requestType, String contractId, PdfFileResultBean
            pdfFileResultBean) {
        if (requestType == 300) {
            if (smsVerifyDialog != null) {
                smsVerifyDialog.dismiss();
            }
            onSignSuccess(contractId);
        } else if (requestType == 301) {
            onSignSuccess(contractId);
        } else if (requestType == 305) {
            String saveFileName = FileUtil.buildFilePath(contractId, contractName);
            loadPdf(saveFileName, true, "");
        } else if (requestType == 306) {
            updateSignStatus(pdfFileResultBean);
        }
        MLogUtil.log("详情requestType" + requestType);
    }

    /**
     * Treats the contract as finished when every signatory has status "1", including when the list
     * is null or empty; for example, statuses 1,1 finish, while 1,0 stops at the second and leaves
     * it unfinished.
     */
    private void updateSignStatus(PdfFileResultBean pdfFileResultBean) {
        List<SignatoryBean> signatoryList = pdfFileResultBean.getSignatoryList();
        boolean isFinish = true;
        if (signatoryList != null && signatoryList.size() > 0) {
            for (SignatoryBean signatoryBean : signatoryList) {
                if (!"1".equals(signatoryBean.getSignStatus())) {
                    isFinish = false;
                    break;
                }
            }
        }
        // Finished shows only save; unfinished hides the signing bar and sets signed, which blocks
        // later seal and sign actions.
        if (isFinish) {
            signContainer.setVisibility(View.GONE);
            timeContainer.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            signContainer.setVisibility(View.GONE);
            timeContainer.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            signed = true;
        }
    }

    void onResetState() {

    }

    void onRestoreState() {

    }
}
