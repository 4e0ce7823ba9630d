/*
 * Opens an ad link in WebViewActivity, putting it behind login when needed. openAd drops taps that
 * come within 500 ms of the last one. It then either opens the link with a token appended, or
 * stores the context, name and link and starts the login screen. onLoginFinished later opens the
 * stored link on success, clears it, and drops the singleton so the next getInstance starts fresh.
 */
package com.cmic.supersim.ui.ads.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmic.supersim.activity.OriginLoginActivity;
import com.cmic.supersim.activity.WebViewActivity;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.StrUtil;

import java.util.HashMap;
import java.util.Map;

/** 广告跳转和登录处理逻辑 */
public class ADOpenHelper {

    /**
     * This is set before the null and empty checks, so even an ignored call restarts the 500 ms
     * window. Example: taps at 1000 and 1300 ms differ by 300, which is less than 500, so the
     * second tap is dropped.
     */
    private long lastOpenTime = 0;

    /**
     * Holds the pending ad between openAd and onLoginFinished. All three fields are null when
     * nothing is waiting.
     */
    private Context context;
    private String adName;
    private String adLink;

    private static ADOpenHelper instance;

    public static ADOpenHelper getInstance() {
        if (instance == null) {
            synchronized (ADOpenHelper.class) {
                if (instance == null) {
                    instance = new ADOpenHelper();
                }
            }
        }
        return instance;
    }

    public void openAd(Context context, String name, String link) {
        // 1、判断点击时间间隔
        long now = System.currentTimeMillis();
        if (now - lastOpenTime < 500) {
            return;
        }
        lastOpenTime = now;

        // 2、上下文不能为空
        if (context == null) {
            return;
        }
        // 3、链接不能为空
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // 4、判断是否已登录
        if (DataUtil.isLoggedIn(context)) {
            // 已登录：直接跳转广告页
            WebViewActivity.start(context, name, StrUtil.appendToken(context, link));
        } else {
            // 未登录：保存链接，跳转到登录页
            this.context = context;
            this.adName = name;
            this.adLink = link;

            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("fromPage", "vphoneDialPage");
            // The context is cast to Activity here, so the not-logged-in path expects an Activity
            // context.
            OriginLoginActivity.launchWithParams((Activity) context, "login", paramMap);
        }
    }

    public void onLoginFinished(boolean loginSuccess) {
        if (loginSuccess) {
            if (context != null && !TextUtils.isEmpty(adLink)) {
                adLink = StrUtil.appendToken(context, adLink);
                WebViewActivity.start(context, adName, adLink);
            }
        }

        context = null;
        adName = null;
        adLink = null;
        // Clears the singleton, so the next getInstance builds a new helper with lastOpenTime 0.
        instance = null;
    }

}
