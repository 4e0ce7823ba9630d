// Stand-in for the APM agent's com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument: pass-through, sets the
// client as the plain call does.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NBSWebLoadInstrument {

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
