/*
 * Shows a two-button dialog whose title, message and button labels come from Intent extras,
 * offering to download the file named by the "url" extra. The confirm button calls downloadFile,
 * which closes the screen and queues a Wi-Fi-only request with the system DownloadManager into the
 * public Downloads folder. Only after a successful enqueue does it call reportClick, which looks
 * up the package name stored for appId in AppInfoDao and sends a "09" event through LogReporter.
 * The cancel button just finishes. appId, taskId and msgId are read once in onCreate and shared
 * with the report step.
 */
package com.cmcc.aoe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.aoe.business.LogReporter;
import com.cmcc.aoe.db.AppInfo;
import com.cmcc.aoe.db.AppInfoDao;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

@NBSInstrumented
public class MessageAlert extends Activity {

    public NBSTraceUnit _nbs_trace;
    /**
     * Assigned in downloadFile just before the request is enqueued.
     */
    private DownloadManager downloadManager;
    /**
     * Filled from the extras in onCreate and read by reportClick, which may replace a null msgId
     * with "0".
     */
    private String appId;
    private String taskId;
    private String msgId;
    private final String tag = MessageAlert.class.getSimpleName();

    public static final String APP_ID = "appId";
    public static final String TASK_ID = "taskId";
    public static final String MSG_ID = "msgId";

    public String encodeGB(String string) {
        // 转换中文编码
        String split[] = string.split("/");
        for (int i = 1; i < split.length; i++) {
            try {
                split[i] = URLEncoder.encode(split[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                // When the charset is unsupported, the segment is appended unencoded.
                e.printStackTrace();
            }
            split[0] = split[0] + "/" + split[i];
        }
        split[0] = split[0].replaceAll("\\+", "%20");
        return split[0];
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MessageAlert.class.getName());

        super.onCreate(savedInstanceState);
        try{
            // Layout and view ids are looked up by name at runtime, so the host app has to ship
            // resources named "alert_message", "message", "confirm" and "cancle".
            setContentView(getResources().getIdentifier("alert_message", "layout", getPackageName()));
        }catch(Exception e){
            e.printStackTrace();
            finish();
        }
        final Intent intent = getIntent();
        appId = intent.getStringExtra(APP_ID);
        taskId = intent.getStringExtra(TASK_ID);
        msgId = intent.getStringExtra(MSG_ID);
        String title = intent.getStringExtra("dialogTitle");
        // With no "dialogTitle" extra, the title falls back to a fixed Chinese prompt.
        if (title == null) {
            setTitle("提示");
        } else {
            setTitle(title);
        }
        TextView tvMessage = findViewById(getResources().getIdentifier("message", "id", getPackageName()));
        String msg = intent.getStringExtra("dialogMsg");
        // Without a "dialogMsg" extra, the layout's own text stays.
        if (msg != null) {
            tvMessage.setText(msg);
        }
        Button confirmBtn = findViewById(getResources().getIdentifier("confirm", "id", getPackageName()));
        String leftButton = intent.getStringExtra("leftButton");
        // A given left label gets a "WIFI" prefix when Wi-Fi is not connected, matching the
        // Wi-Fi-only download request; without the extra, the layout's label stays.
        if (leftButton != null) {
            //双网判断
            if (NetworkUtil.isWifiConnected(this)) {
                confirmBtn.setText(leftButton);
            } else {
                confirmBtn.setText("WIFI"+leftButton);
            }
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);

                // The captured final intent is passed on, so downloadFile reads the url from the
                // same extras that built the dialog.
                downloadFile(intent);

                NBSActionInstrumentation.onClickEventExit();

            }
        });
        Button cancelBtn = findViewById(getResources().getIdentifier("cancle", "id", getPackageName()));
        String rightButton = intent.getStringExtra("rightButton");
        if (rightButton != null) {
            cancelBtn.setText(rightButton);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);

                finish();

                NBSActionInstrumentation.onClickEventExit();

            }
        });

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @SuppressLint("NewApi")
    private void downloadFile(Intent intent) {
        // The activity finishes first, so every outcome below, including the error toasts, happens
        // while the dialog is closing.
        finish();
        String url = intent.getStringExtra("url");
        String loadTitle = intent.getStringExtra("loadTitle");
        // A null url shows an error toast and no request is made.
        if (url == null) {
            Toast.makeText(this, "下载地址错误", Toast.LENGTH_LONG).show();
            return;
        }
        downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri;
        DownloadManager.Request request;
        // If Uri.parse or the Request constructor throws (the constructor rejects non-HTTP
        // schemes), the same toast is shown and the failure is logged.
        try {
            uri = Uri.parse(url);
            request = new DownloadManager.Request(uri);
        } catch (Exception e) {
            Toast.makeText(this, "下载地址错误", Toast.LENGTH_LONG).show();
            Log.showTestInfo(tag, "ERROR >>> Download parse url Exception:" + e.getMessage());
            return;
        }
        if (loadTitle != null) {
            request.setTitle(loadTitle);
        }
        // Media scanning and the completion notification are only configured on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setVisibleInDownloadsUi(true);
        // The download runs only on Wi-Fi and never while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);


        String fileName = uri.getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            int index = url.lastIndexOf('/');
            fileName = url.substring(index + 1);
        }
        // Any exception from setting the destination or from enqueueing is logged, and in that
        // case reportClick never runs.
        try {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    fileName);
            long downloadId = downloadManager.enqueue(request);
            Log.showTestInfo("DownloadReceiver", "request id = " + downloadId);

            reportClick();
        } catch (Exception e) {
            Log.showTestInfo(tag, "ERROR >>> FileName cannot be null Exception:" + e.getMessage());
        }
    }

    /**
     * Reports click event "09" with a timestamp in HHmmss 24-hour format. A null msgId is sent as
     * "0". An empty extend skips the report.
     */
    private void reportClick() {
        // An appId with no stored record yields an empty package name, which is still sent.
        String pkgName = queryRecordValue(this, appId);
        // nowTime has 14 digits: a four-digit year, then month, day, 24-hour hour, minute and
        // second.
        String nowTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));//格式化毫秒
        if (null == msgId)
            msgId = "0";
        String extend = LogReporter.buildExtend("09", nowTime, taskId, msgId);
        if (!"".equals(extend))
            LogReporter.report(getApplication(), appId, pkgName, extend);
    }


    /**
     * Returns the package name stored under key, or "" when AppInfoDao finds no record.
     */
    private String queryRecordValue(Context context, String key) {
        String value = "";
        AppInfoDao dao;
        AppInfo appInfo;
        dao = AppInfoDao.getInstance(context);

        appInfo = dao.find(key);
        if (appInfo != null)
            value = appInfo.getPackageName();

        return value;
    }

    @Override
    public boolean onKeyDown(int keyCode ,KeyEvent event){
        // Records the key code under this class name, then returns the default key handling's
        // result.
        NBSActionInstrumentation.onKeyDownAction(keyCode,MessageAlert.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The restart marks bracket the superclass call so only platform work is timed.
        NBSAppInstrumentation.activityRestartBeginIns(MessageAlert.class.getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // The resume marks bracket the superclass call in the same way.
        NBSAppInstrumentation.activityResumeBeginIns(MessageAlert.class.getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the state monitor before super.onStart, and the end mark after
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(MessageAlert.class.getName());

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop, pairing with the start report in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(MessageAlert.class.getName());

        super.onStop();

    }
}
