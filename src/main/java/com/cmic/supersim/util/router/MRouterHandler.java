package com.cmic.supersim.util.router;

import android.app.Activity;
import android.content.Context;

import com.cmic.supersim.activity.OriginLoginActivity;
import com.cmic.supersim.activity.WebViewActivity;
import com.cmic.supersim.bean.VPhoneTabEvent;
import com.cmic.supersim.util.ActivityManager;
import com.cmic.supersim.util.DataUtil;
import com.cmic.supersim.util.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MRouterHandler {
    private static MRouterHandler instance;

    private MRouterHelper helper;

    public static MRouterHandler getInstance() {
        if (instance == null) {
            synchronized (MRouterHandler.class) {
                if (instance == null) {
                    instance = new MRouterHandler();
                    // Registration runs once, right after construction and still inside the lock.
                    instance.registerRoutes();
                }
            }
        }
        return instance;
    }

    private void registerRoutes() {
        helper = MRouterHelper.getInstance();
        // Handlers that cast context to Activity need an Activity context. A ClassCastException
        // from any other context is caught and printed by MRouterHelper.route.
        helper.register("zhongyi://account/login", (context, params) -> {
            boolean isLogin = DataUtil.isLoggedIn(context);
            // A user who is already logged in only gets a toast; otherwise the login page opens
            // with fromPage set to vphoneDialPage.
            if (isLogin) {
                ToastUtil.show(context, "您已经登录!");
                return;
            }
            HashMap<String, Object> temMap = new HashMap<>();
            temMap.put("fromPage", "vphoneDialPage");
            OriginLoginActivity.launchWithParams((Activity) context, "login", temMap);
        });//跳转到登录页面

        helper.register("zhongyi://account/koulingManager", (context, params) -> {
            OriginLoginActivity.launchPage((Activity) context, "koulingManager");
        });//跳转到口令管理页面


        helper.register("zhongyi://account/messageCenter", (context, params) -> {
            OriginLoginActivity.launchWithParams((Activity) context, "noticeDetail", params);
        });//跳转到消息详情页面


        helper.register("zhongyi://base/5GMain", (context, params) -> {
            // Closes the other activities, then posts VPhoneTabEvent(2) on the default EventBus
            // for a subscriber to act on.
            ActivityManager.getInstance().finishOtherActivities();
            EventBus.getDefault().post(new VPhoneTabEvent(2));
        });//跳转到5G云机首页

        helper.register("zhongyi://base/messageMain", (context, params) -> {
            OriginLoginActivity.launchPage((Activity) context, "simMessage");
        });//跳转到短信首页

        helper.register("zhongyi://card/detailWeb", (context, params) -> {
            Object obj = params.get("url");
            if (obj != null) {
                String url = obj.toString();
                WebViewActivity.start(context, "商务名片", url);
            }
        });

    }

    public boolean route(Context context, String url) {
        return helper.route(context, url);
    }
}
