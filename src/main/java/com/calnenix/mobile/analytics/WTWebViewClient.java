/*
 * Passes each finished page load on to one callback that is set after construction; with no
 * callback, loads get only WebViewClient's default handling.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that reports each finished page load to the Optimize manager's callback, which
 * tracks page-view conversions.
 */
class WTWebViewClient extends WebViewClient {
    private final Context context;
    private OnPageLoadedCallback onPageLoadedCallback;

    protected WTWebViewClient(Context context) {
        this.context = context;
    }

    protected void setOnPageLoadedCallback(OnPageLoadedCallback callback) {
        this.onPageLoadedCallback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The callback stays null until setOnPageLoadedCallback is called, and the client passes
        // itself so one callback can tell which client reported the load.
        if (onPageLoadedCallback != null) {
            onPageLoadedCallback.onPageLoaded(view, url, this);
        }
    }

    interface OnPageLoadedCallback {
        void onPageLoaded(WebView webView, String url, WTWebViewClient client);
    }
}
