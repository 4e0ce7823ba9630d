package com.cmic.supersim.bean;

import android.content.Context;

/**
 * The object WebViewActivity exposes to page scripts as "app". No page of the project calls a
 * method on it, so it offers none yet.
 */
public class MyJavascriptInterface {

    private final Context context;

    public MyJavascriptInterface(Context context) {
        this.context = context;
    }
}
