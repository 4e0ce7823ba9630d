/*
 * Shows a document downloaded from a URL inside the X5 TbsReaderView, and offers a button that
 * hands the downloaded file to another app. initView reads the title and URL from the intent and
 * then requests storage permission. A full grant starts downloadFile, and when the download
 * completes the file is either opened in the reader or left waiting, depending on
 * X5WebViewUtil.initStatus. An X5WebInitStatusEvent received over RxBus re-runs the permission
 * request, so the download and open are repeated once the kernel reports a status. localPath is
 * shared by the reader and the open-with-other button, and finish stops the reader and drops the
 * RxBus subscription.
 */
package com.cmic.supersim.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.R;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.bean.X5WebInitStatusEvent;
import com.cmic.supersim.retrofitnet.download.DownLoadFileUtils;
import com.cmic.supersim.retrofitnet.download.DownloadListener;
import com.cmic.supersim.retrofitnet.download.DownloadUtil;
import com.cmic.supersim.util.ConstantModel;
import com.cmic.supersim.util.FileUtil;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.UMUtil;
import com.cmic.supersim.util.X5WebViewUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.smtt.sdk.TbsReaderView;
import com.youth.banner.util.LogUtils;

import java.util.List;

/**
 * Word文件预览
 */
@NBSInstrumented
public class WordFilePreviewActivity extends BaseActivity {

    private TextView titleView;
    private String title;
    private FrameLayout readerLayout;
    /**
     * Only the most recently created reader is held here; openLocalFile replaces it on each call,
     * and finish stops whichever one is current.
     */
    private TbsReaderView readerView;
    private View loadingView;
    private View openWithOtherView;
    private View noPermissionView;

    private String fileUrl;
    public NBSTraceUnit traceUnit;
    /**
     * Stays null until a download completes; the open-with-other button treats null or empty as
     * "not yet downloaded" and restarts the permission-and-download path.
     */
    private String localPath = null;

    @Override
    protected int getLayoutId() {
        // Status bar setup runs as a side effect of asking for the layout id.
        initStatusBar();
        return R.layout.activity_word_file_preview;
    }


    @Override
    public void finish() {
        // readerView is still null when nothing was opened, for example after a failed download or
        // while initStatus was not ready.
        if (readerView != null) {
            readerView.onStop();
        }
        // Pairs with subscribeX5InitEvent so that status events no longer reach this closing
        // activity.
        RxBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        fileUrl = getIntent().getStringExtra("fileUrl");
        MLogUtil.printLong("下载地址：" + fileUrl);
        titleView = findViewById(R.id.titleView);
        loadingView = findViewById(R.id.tvLoading);
        openWithOtherView = findViewById(R.id.openWithOther);
        noPermissionView = findViewById(R.id.llNoPermission);
        titleView.setText(title);
        readerLayout = findViewById(R.id.tbsReaderLayout);
        // The file check runs only when storage access is already held. The name is the title plus
        // the URL's extension, so title "report" with a URL ending in "a.docx" gives
        // "report.docx".
        if (XXPermissions.isHasPermission(this, Permission.Group.STORAGE)) {
            DownLoadFileUtils.checkFile(title + "." + getFileExtension(fileUrl));
        }
        // Requested on every open; only a full grant starts the download.
        requestStoragePermission();
        subscribeX5InitEvent();
    }

    /**
     * 打开本地文件
     */
    private void openLocalFile(String localPath) {
        // The reader receives the local file path and the ConstantModel.CACHE temp directory
        // through this bundle.
        Bundle bundle = new Bundle();
        bundle.putString("filePath", localPath);
        bundle.putString("tempPath", ConstantModel.CACHE);
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {

            }
        });
        // Each call adds another reader view to readerLayout.
        readerLayout.addView(readerView);
        // preOpen gets the extension of the local path, e.g. "docx"; when it returns false,
        // openFile is skipped and the failure is only shown as a toast and logged.
        boolean result = readerView.preOpen(getFileExtension(localPath), false);
        if (result) {
            readerView.openFile(bundle);
        } else {
            showToast("本地读取失败");
            LogUtils.e("本地读取失败:localPath=" + localPath);
        }
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // A partial grant (all false) leaves the no-permission view showing and
                        // starts no download.
                        noPermissionView.setVisibility(all ? View.GONE : View.VISIBLE);
                        if (all) {
                            downloadFile();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        noPermissionView.setVisibility(View.VISIBLE);
                        // On a quick denial the user is sent straight to this app's permission
                        // settings; otherwise only the no-permission view is shown, and its button
                        // retries.
                        if (quick) {
                            XXPermissions.gotoPermissionSettings(WordFilePreviewActivity.this);
                        }
                    }
                });
    }

    /**
     * X5浏览器内核初始化事件
     */
    private void subscribeX5InitEvent() {
        // Every X5 status event, whatever its value, re-runs the permission request and so a fresh
        // download; the subscription lasts until finish.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<X5WebInitStatusEvent>() {
            @Override
            public void onEvent(X5WebInitStatusEvent t) {
                requestStoragePermission();
            }
        });
    }

    /**
     * 获取文件后缀名
     */
    private String getFileExtension(String paramString) {
        // Returns the text after the last dot, or "" for null, empty or dot-free input; e.g.
        // "report.docx" has its dot at index 6 and yields "docx".
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        Log.d("print", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        if (i <= -1) {
            return "";
        }
        return paramString.substring(i + 1);
    }

    /**
     * 下载文件
     */
    private void downloadFile() {
        try {
            // Each UI change in these callbacks is posted with runOnUiThread so that views are
            // only touched on the main thread.
            new DownloadUtil(fileUrl, title).download(new DownloadListener() {

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoading();
                        }
                    });
                }

                @Override
                public void onComplete(String path) {
                    // Stored before the UI post so the open-with-other button can use the file
                    // even when the reader cannot show it.
                    localPath = path;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            openWithOtherView.setVisibility(View.VISIBLE);
                            // With initStatus -1 the loading view stays visible and nothing is
                            // opened; a later X5 status event repeats the download and reaches
                            // this check again. With 0 only a toast sends the user to another app.
                            // Any other value opens the file in the reader.
                            if (X5WebViewUtil.initStatus == -1) {
                                loadingView.setVisibility(View.VISIBLE);
                            } else if (X5WebViewUtil.initStatus == 0) {
                                showToast("插件初始化失败，请使用其他应用打开");
                            } else {
                                loadingView.setVisibility(View.GONE);
                                openLocalFile(path);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String errorInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showToast(errorInfo);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while creating or starting the download land here; failures
            // reported later arrive through onFail.
            showToast("文件下载失败！");
        }
    }

    public void onClick(View view) {
        // Every exit path must call onClickEventExit to pair with this enter call, which is why
        // the early return below makes its own call.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.openWithOther:
                // With no local file yet, this retries through the permission request, which
                // downloads again on a full grant.
                if (TextUtils.isEmpty(localPath)) {
                    showToast("文件下载失败,重新加载中！");
                    requestStoragePermission();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                UMUtil.onEventWithLabel(this, "click_open_other_apps", "click_open_other_apps_num");
                FileUtil.openFile(this, localPath);
                break;
            case R.id.btnOpenPermission:
                requestStoragePermission();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end mark follows it, so the whole of
        // creation is measured.
        NBSTraceEngine.startTracing(WordFilePreviewActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This and the lifecycle overrides below only wrap the super calls with NBS instrumentation
     * marks and add no behaviour of their own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WordFilePreviewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WordFilePreviewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WordFilePreviewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WordFilePreviewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WordFilePreviewActivity.class.getName());
        super.onStop();
    }
}
