/*
 * Shows a web page inside a Tencent X5 WebView, with a toolbar title, a loading overlay and an
 * error layout with a reload button. initView reads the title and URL from the launching intent
 * and stops early when the URL does not start with "http". Otherwise it sets up the toolbar, the
 * WebView settings, the WebViewClient callbacks, the "app" JavaScript bridge, and then loads the
 * page. The loadFailed flag is shared between onReceivedError and onPageFinished and decides which
 * of the three layouts is visible after each load. Non-web URL schemes are handed to the system.
 * The static start helpers build the intent that parseIntentData later reads.
 */
package com.cmic.supersim.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cmic.supersim.R;
import com.cmic.supersim.base.BaseActivity;
import com.cmic.supersim.bean.MyJavascriptInterface;
import com.cmic.supersim.util.GlideUtil;
import com.cmic.supersim.util.MLogUtil;
import com.cmic.supersim.util.log.JLog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 展示网页
 */
@NBSInstrumented
public class WebViewActivity extends BaseActivity {

    /**
     * parseIntentData overwrites both defaults with the intent extras, so after initView these
     * hold what the caller passed. The title can be null.
     */
    private String url = "https://support.qq.com/product/137818/new-post";//地址
    private String title = "标题";
    private final String TAG = "WebViewActivity";
    private WebView webView;
    private View errorLayout;
    private ConstraintLayout loadingLayout;
    private View reloadButton;

    /**
     * onReceivedError sets loadFailed for a main-frame error, and the next onPageFinished clears
     * it. This keeps the finish event that follows an error from revealing the page, while the
     * next load starts clean.
     */
    private boolean pageLoaded = false;
    private boolean loadFailed = false;

    public NBSTraceUnit traceUnit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        // When the check fails, the toolbar and WebView are never initialised and webView stays
        // null. This is why onBackPressed checks it for null.
        boolean result = parseIntentData();
        if (!result) {
            MLogUtil.printLong("不是链接或链接为空");
            return;
        }

        initToolbar();
        initWebView();
    }

    private void registerJsInterface() {
        // The bridge is exposed to page scripts as window.app. Android injects such objects on the
        // next page load, so initWebView registers it before loadUrl so that the first page
        // already sees it.
        MyJavascriptInterface jSi = new MyJavascriptInterface(this);
        webView.addJavascriptInterface(jSi, "app");
    }

    /**
     * 标题栏
     */
    private Toolbar toolbar;
    private TextView titleView;

    /**
     * 解析数据
     */
    private boolean parseIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return false;
        } else {
            MLogUtil.printLong("打开链接：" + url);
        }
        return true;
    }

    /**
     * 初始化标题
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is drawn by tvTitle instead of the action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);//不显示toolbar的标题

        // The back icon walks the WebView history, like onBackPressed, and closes the screen only
        // when there is no page to go back to.
        findViewById(R.id.ivBack).setOnClickListener(view -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });

        titleView = findViewById(R.id.tvTitle);
        titleView.setText(title);
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        webView = findViewById(R.id.webView);
        errorLayout = findViewById(R.id.llError);
        loadingLayout = findViewById(R.id.cl_loading);
        // The loading overlay is visible from the start. The WebView itself becomes visible only
        // in onPageFinished.
        loadingLayout.setVisibility(View.VISIBLE);
        GlideUtil.loadResource(this, (ImageView) loadingLayout.findViewById(R.id.iv_loading), R.drawable.loading);
        reloadButton = findViewById(R.id.btnReload);

        // JavaScript must be on for the "app" interface to be callable from the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Wide viewport together with overview mode fits the page to the screen width. Zoom works
        // by pinch, with the on-screen controls hidden.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Trace: a main-frame error sets loadFailed and shows the error layout. The
                // onPageFinished that follows skips this block and resets the flag. After Reload,
                // the next finish finds the flag false and shows the page.
                if (!loadFailed) {
                    pageLoaded = true;
                    //加载完成后显示页面、隐藏加载进度和错误布局
                    webView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                }
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from images, scripts or other subresources return here, so only a failing
                // main document swaps in the error layout. A null request counts as the main
                // frame.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                loadFailed = true;
                pageLoaded = false;
                errorLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String objUrl) {
                try {
                    JLog.error("WebViewActivity", "url------------>" + objUrl);
                    // Any scheme other than http:, https:, about:blank or ftp, such as tel: or an
                    // app scheme, is opened by the system as ACTION_VIEW and this screen closes.
                    // Returning true stops the WebView from loading it.
                    if (!objUrl.startsWith("http:") &&
                            !objUrl.startsWith("https:") &&
                            !objUrl.startsWith("about:blank") &&
                            !objUrl.startsWith("ftp")) {
                        // 非网页链接交给系统处理并关闭当前页面
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(objUrl));
                        startActivity(intent);
                        finish();
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                // Web schemes return false, so the WebView loads them in place.
                return false;
            }
        });

        registerJsInterface();
        webView.loadUrl(url);

        // Reload leaves the WebView hidden. It reappears only when onPageFinished runs without a
        // main-frame error before it.
        reloadButton.setOnClickListener(view -> {
            webView.reload();
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        });
    }


    /**
     * 按返回键时，网页可后退则后退，否则关闭页面
     */
    @Override
    public void onBackPressed() {
        // 判断webview 是否可以返回事件
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A null title is replaced with an empty string. The url is passed unchanged and
     * parseIntentData validates it.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title == null ? "" : title).putExtra("url", url);
        context.startActivity(intent);
    }


    /**
     * Unlike start, this passes a null title through as null.
     */
    public static void startForResult(Activity context, int requestCode, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title).putExtra("url", url);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This and the lifecycle overrides below wrap the super calls in NBS tracing hooks keyed
        // by class name. They add no screen behaviour of their own.
        NBSTraceEngine.startTracing(WebViewActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WebViewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WebViewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WebViewActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WebViewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WebViewActivity.class.getName());
        super.onStop();
    }
}
