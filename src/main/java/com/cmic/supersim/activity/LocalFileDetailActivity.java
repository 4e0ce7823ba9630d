/*
 * Shows a local PDF file in a signature-capable PDF view, taking the path from the launching
 * intent's "filePath" extra. initView checks that the file exists and then calls loadPdf. loadPdf
 * builds the reader from the file, with an optional password and a starting scroll proportion.
 * Reader errors come back through onError, which shows a toast and closes the screen. A bottom
 * dialog, built on first use by showMoreDialog, offers to open the same file in another app. The
 * lifecycle overrides wrap each superclass call in tracing hooks.
 */
package com.cmic.supersim.activity;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lorvatix.mobile.pdfreader.CFCAPDFView;
import com.lorvatix.mobile.pdfreader.CFCAPDFViewWithSign;
import com.lorvatix.mobile.pdfreader.listener.OnErrorListener;
import com.lorvatix.mobile.pdfreader.listener.OnPageScrollListener;
import com.lorvatix.mobile.pdfreader.listener.OnWidgetClickedListener;
import com.cmic.supersim.R;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.dialog.BottomDialog;
import com.cmic.supersim.util.FileUtil;
import com.cmic.supersim.util.ToastUtil;
import com.cmic.supersim.util.log.JLog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.io.IOException;

@NBSInstrumented
public class LocalFileDetailActivity extends BaseActivity implements OnErrorListener {

    /**
     * Assigned in initView before loadPdf runs, because loadPdf reads this view's current scroll
     * proportion.
     */
    private CFCAPDFViewWithSign pdfView;
    /**
     * Stays null when the intent lacks the extra; the "other app" button in the dialog also reads
     * this path.
     */
    private String filePath = null;
    /**
     * Built lazily on the first tap of ivMore and kept for every later tap.
     */
    private BottomDialog moreDialog;
    public NBSTraceUnit nbsTraceUnit;

    private void showMoreDialog() {
        // Returning early keeps one dialog with one set of listeners; onClick calls show() itself
        // after this returns.
        if (moreDialog != null) {
            return;
        }
        moreDialog = new BottomDialog(this, R.layout.dialog_pdf_other_app);
        moreDialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                NBSActionInstrumentation.onClickEventEnter(v1, this);
                moreDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        moreDialog.findViewById(R.id.tvOther).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Uses the path stored by initView, so the dialog always refers to the file
                // currently displayed.
                FileUtil.openWithOtherApp(LocalFileDetailActivity.this, filePath);
                moreDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        initStatusBar();
        return R.layout.activity_local_file_detail;
    }

    @Override
    protected void initView() {
        pdfView = findViewById(R.id.pdfview);
        filePath = getIntent().getStringExtra("filePath");
        // A null or empty extra and a path with no file both lead to a toast and finish(); only an
        // existing file is loaded, with history position on and an empty password.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            loadPdf(filePath, true, "");
        } else {
            ToastUtil.show(this, "文件不存在");
            finish();
        }
    }

    /**
     * Only ivClose and ivMore are handled; other ids pass through with just the instrumentation
     * enter and exit calls.
     */
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;

            case R.id.ivMore:
                showMoreDialog();
                // Safe to dereference here because showMoreDialog has just ensured the dialog
                // exists.
                moreDialog.show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show(this, "pdf打开错误");
        finish();
    }

    /**
     * @param useHistoryPosition 是否沿用当前阅读位置
     */
    public void loadPdf(String filePath, boolean useHistoryPosition, String pwd) {
        // Stays 0f when useHistoryPosition is false; when true, the view's reported proportion is
        // reused, so a reload at 0.5 reopens at 0.5.
        float historyPosition = 0f;
        try {
            if (useHistoryPosition) {
                historyPosition = pdfView.getPositionOffsetProportion();
            }
            // An IOException from building or loading is caught below and only shown as a toast,
            // leaving the screen open, unlike errors reported through onError.
            CFCAPDFView.fromFile(new File(filePath))
                    .password(pwd)
                    .setReadStyle(0)
                    .onError(this)
                    .defaultPositionProportion(historyPosition)
                    .onPageScroll(new OnPageScrollListener() {
                        @Override
                        public void onPageScrolled(int page, float positionOffsetProportion, boolean documentEnd) {
                            // Scroll events are only logged, with page, proportion and end flag on
                            // separate lines.
                            JLog.debug("page:" + page
                                    + "\npositionOffsetProportion:" + positionOffsetProportion
                                    + "\ndocumentEnd:" + documentEnd
                                    + "\n---------------------------");
                        }
                    })
                    .onSignatureWidgetClicked(new OnWidgetClickedListener() {
                        @Override
                        public void onSignedWidgetClicked(MotionEvent e, int pageNum) {
                            //已签窗口
                        }

                        @Override
                        public void onNotSupportedWidgetClicked(MotionEvent e, int pageNum) {
                            //该设备不支持的窗口
                        }

                        @Override
                        public void onNormalWidgetClicked(MotionEvent e, int pageNum) {
                            //普通窗口
                        }

                        @Override
                        public void onUnsignedWidgetClicked(MotionEvent e, int pageNum, RectF boundary) {
                            //未签窗口
                        }
                    })
                    .load(pdfView);
        } catch (IOException e) {
            // Shows the exception's message without closing the activity.
            ToastUtil.show(this, e.getLocalizedMessage());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base class's layout and initView work falls
        // inside the traced span.
        NBSTraceEngine.startTracing(LocalFileDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LocalFileDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LocalFileDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LocalFileDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LocalFileDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LocalFileDetailActivity.class.getName());
        super.onStop();
    }
}
