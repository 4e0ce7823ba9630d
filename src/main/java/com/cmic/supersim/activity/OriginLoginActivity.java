/*
 * Hosts the React Native component "simApp" inside a native activity and bridges native events to
 * it. The static launch helpers pack a "params" string, usually JSON with a pageName key, into an
 * "originBundle" extra. onCreate hands that bundle to the React delegate before the React app is
 * created. onCreate also registers three listeners: one for EventBus finish requests, an SMS
 * content observer that forwards database changes to React, and a receiver for sent SMS results
 * that pushes the newest sent message to React. onActivityResult routes face capture, notification
 * settings and password results back to React, and onDestroy undoes the registrations.
 */
package com.cmic.supersim.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.cmic.supersim.R;
import com.cmic.supersim.bean.FinishOriginLoginPagerEvent;
import com.cmic.supersim.bean.NewSmsConversationBean;
import com.cmic.supersim.common.CommonReactActivityDelegate;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.util.ConstantModel;
import com.cmic.supersim.util.FaceDetectedUtil;
import com.cmic.supersim.util.NotificationUtil;
import com.cmic.supersim.util.PasswordUtils;
import com.cmic.supersim.util.StatusBarUtil;
import com.cmic.supersim.util.sms.SmsDatabaseObserver;
import com.cmic.supersim.util.sms.SmsTools;
import com.cmic.supersim.window.CallListenerService;
import com.cmic.supersim.window.WindowUtil;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * react-native 映射activity-Login
 */
@NBSInstrumented
public class OriginLoginActivity extends ReactActivity implements DefaultHardwareBackBtnHandler {
    /**
     * 标识当前activity是否启动
     */
    boolean isStarted;
    //短信发送广播
    private BroadcastReceiver sentSmsReceiver;
    /**
     * Log tag shared by the SMS callbacks and the lifecycle logs.
     */
    final String logTag = "info";

    /**
     * Kept so onCreate can pass the launch bundle to the same delegate that
     * createReactActivityDelegate returned.
     */
    private CommonReactActivityDelegate reactDelegate;

    public NBSTraceUnit traceUnit;

    //短信监听观察者
    private static SmsDatabaseObserver smsObserver;

    //本页面注册的短信监听观察者
    private SmsDatabaseObserver ownSmsObserver;

    /**
     * Observed with descendants, so a change under any SMS sub-URI also reaches the observer.
     */
    public static final Uri SMS_URI = Uri.parse("content://sms");


    /**
     * 正在认证首页标志位
     */
    public static boolean isLoginFlow = false;

    /**
     * Passes the caller's string unchanged as "params". Any failure while starting is swallowed,
     * so the caller gets no signal.
     */
    public static void launch(Activity activity, String params) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("params", params);
            Intent intent = new Intent(activity, OriginLoginActivity.class);
            intent.putExtra("originBundle", bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in_enter, R.anim.activity_out_enter);
        } catch (Exception e) {

        }

    }

    /**
     * Order matters here. The static observer is created first so that its reference can be
     * remembered as this page's own. The receiver is then built by changeRNSmsData before
     * registerSmsSendStateReceiver registers it.
     */
    private void setupSmsListener() {
        ContextWrapper context = new ContextWrapper(this);
        //注册短信数据库监听
        registerSmsObserver(context);
        // Remembering which observer this instance registered lets onDestroy unregister it even
        // after another instance has replaced the static reference.
        ownSmsObserver = smsObserver;
        changeRNSmsData();
        registerSmsSendStateReceiver();
    }

    private void changeRNSmsData() {
        sentSmsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only RESULT_OK is handled; any other result code for the sent broadcast produces
                // no event.
                switch (getResultCode()) {
                    case Activity.RESULT_OK: {
                        Log.i(logTag, "onReceive: OriginLoginActivity 发送短信成功");
                        //更新所有消息
                            ToolsModule.sendEventToRN(
                                    "updateAllSms",
                                    "updateSmsData");
                            /*
                            判断当前是否为新发短信，如果是，将信息队列信息返回至rn
                             */
                        sendNewSmsToReact();
                        break;
                    }
                }
            }
        };
    }
    /**
     * 发送新消息给rn
     */
    private void sendNewSmsToReact() {
        List<NewSmsConversationBean> newSendSuccessSmsListData = SmsTools.getInstance().getNewSendSmsList(this);
        // Only the first entry of the returned list is sent; an empty list sends nothing and a
        // null list is only logged.
        if (newSendSuccessSmsListData != null) {
            if (newSendSuccessSmsListData.size() > 0) {
                WritableMap params = Arguments.createMap();
                NewSmsConversationBean newSmsConversationBean = newSendSuccessSmsListData.get(0);
                params.putString("smsThreadId", newSmsConversationBean.getSmsThreadId());
                params.putString("userNumber", newSmsConversationBean.getUserNumber());
                // For every sent message, smsType is fixed at "2", and the image URL and user name
                // are empty strings.
                params.putString("smsType", "2");
                params.putString("smsContent", newSmsConversationBean.getSmsContent());
                params.putString("time", newSmsConversationBean.getTime());
                params.putString("userImageUrl", "");
                params.putString("userName", "");
                params.putString("smsId", newSmsConversationBean.getSmsId());
                ToolsModule.sendEventToRN(
                        "sendNewSms",
                        params);
            }
        } else {
            Log.i(logTag, "sendRNSmsData: newSendSuccessSmsListData == null");
        }
    }

    private void registerSmsSendStateReceiver() {
        // The result code checked in onReceive is the one attached to each "SENT_SMS_ACTION"
        // broadcast.
        registerReceiver(sentSmsReceiver, new IntentFilter("SENT_SMS_ACTION"));
    }

    /**
     * 注册短信监听入口
     */
    private static void registerSmsObserver(ContextWrapper context) {
        // Any error, including a failed registration, is caught and dropped, so the page then gets
        // no SMS change events.
        try {
            // Each call replaces the static field, so it holds only the newest instance's
            // observer. Older observers stay registered until their own activity unregisters them.
            smsObserver = new SmsDatabaseObserver(context.getContentResolver(), new Handler());
            //注册变化接口
            context.getContentResolver().registerContentObserver(SMS_URI, true, smsObserver);
            // Whatever the change type, React gets the same event name and payload for each
            // database change.
            smsObserver.setOnSmsDatabaseChangedListener(new SmsDatabaseObserver.OnSmsDatabaseChangedListener() {
                @Override
                public void onSmsDatabaseChanged(String type) {
                    //监听到新短信
                    ToolsModule.sendEventToRN("appGetNewSms", "getNewSms");
                }
            });
        } catch (Throwable e) {

        }
    }

    /**
     * 打开识别页面并跳转至某个页面
     */
    public static void launchPage(Activity activity, String param) {
        try {
            // An empty map gives JSON holding only the page name: for param "x", params becomes
            // {"pageName":"x"}. isLoginFlow is also set by launchWithParams.
            launchWithParams(activity, param, new HashMap<String, Object>());
        } catch (Exception e) {

        }
    }

    public static void launchWithJson(Activity activity, String param, JSONObject jsonObject) {
        try {
            // Writes into the caller's object, replacing any existing pageName before it is
            // serialized.
            jsonObject.put("pageName", param);
            Bundle bundle = new Bundle();
            String s = jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
            bundle.putString("params", s);
            Intent intent = new Intent(activity, OriginLoginActivity.class);
            intent.putExtra("originBundle", bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in_enter, R.anim.activity_out_enter);
        } catch (Exception e) {

        }

    }


    public static void launchWithParams(Activity activity, String method, Map<String, Object> params) {
        try {
            // Set before the activity starts, and true only for method "login"; TextUtils.equals
            // treats a null method as not equal. So "login" sets the flag and any other method
            // clears it.
            OriginLoginActivity.isLoginFlow = TextUtils.equals(method, "login");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageName", method);

            if (params != null) {
                Set<String> strings = params.keySet();
                for (String key : strings) {
                    // Keys are added after pageName, so a "pageName" entry in params overrides
                    // method. Method "login" with params {"a":1} gives {"pageName":"login","a":1}.
                    jsonObject.put(key, params.get(key));
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("params", NBSJSONObjectInstrumentation.toString(jsonObject));
            Intent intent = new Intent(activity, OriginLoginActivity.class);
            intent.putExtra("originBundle", bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_in_enter, R.anim.activity_out_enter);
        } catch (Exception e) {

        }
    }


    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // ReactActivity calls this from its constructor, so reactDelegate is already set when
        // onCreate runs.
        reactDelegate = new CommonReactActivityDelegate(this, getMainComponentName());
        return reactDelegate;
    }

    @Override
    @Nullable
    protected String getMainComponentName() {
        // Must match the component name registered on the JavaScript side.
        return "simApp";
    }

    /**
     * Runs on the main thread for each FinishOriginLoginPagerEvent posted while this activity is
     * registered, which is between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(FinishOriginLoginPagerEvent event) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (FaceDetectedUtil.REQUEST_CODE == requestCode) {
            // Result code 1 marks a successful capture. The bytes in the "data" extra are
            // Base64-encoded without line breaks, stored in ConstantModel.PHOTO_DATA and sent on.
            // Any other code reports failure.
            if (resultCode == 1) {
                byte[] bytes = data.getByteArrayExtra("data");
                ConstantModel.PHOTO_DATA = Base64.encodeToString(bytes, Base64.NO_WRAP);
                FaceDetectedUtil.sendSuccess(ConstantModel.PHOTO_DATA);
            } else {
                FaceDetectedUtil.sendFailure();
            }
        } else if (NotificationUtil.NOTIFICATION_REQUEST_CODE == requestCode) {
            // Sent regardless of resultCode, so React rechecks settings after any return from the
            // notification settings screen.
            ToolsModule.sendEventToRN("EventSettingUpdated", "SettingUpdated");
        }else if (PasswordUtils.requestCode == requestCode){
            // Only RESULT_OK counts as an unlock; a cancelled or failed check is ignored here.
            if (resultCode == RESULT_OK) {
                Log.i(logTag, "onActivityResult: 密码解锁成功");
                PasswordUtils.onCredentialResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OriginLoginActivity.class.getName());
        StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
        StatusBarUtil.setStatusBarDarkMode(this, true);
        EventBus.getDefault().register(this);
        // The bundle must reach the delegate before super.onCreate, which runs the delegate's
        // onCreate and starts the React component.
        Bundle bundleExtra = getIntent().getBundleExtra("originBundle");
        reactDelegate.setLaunchBundle(bundleExtra);
        super.onCreate(savedInstanceState);
        setupSmsListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only the observer this instance registered. The static reference is cleared
        // only if no newer instance has replaced it.
        if (ownSmsObserver != null) {
            getContentResolver().unregisterContentObserver(ownSmsObserver);
            if (smsObserver == ownSmsObserver) {
                smsObserver = null;
            }
            ownSmsObserver = null;
        }
        // unregisterReceiver throws if the receiver is not registered. The try lets onDestroy
        // still reach super.onDestroy, and the exception is only logged.
        try {
            OriginLoginActivity.isLoginFlow =false;
            EventBus.getDefault().unregister(this);
            unregisterReceiver(sentSmsReceiver);
        } catch (Exception e) {
            Log.i(logTag, "onDestroy: 注销receiver Exception：" + e);

        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OriginLoginActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // These lifecycle overrides wrap the super calls with the monitoring agent's begin and end
        // hooks.
        NBSAppInstrumentation.activityRestartBeginIns(OriginLoginActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OriginLoginActivity.class.getName());
        Log.i(logTag, "onResume: 原生登录");
        super.onResume();
        //重新启动电话监听拦截
        if (WindowUtil.hasFloatingWindowPermission(this)) {
            try {
                CallListenerService.startActionService(this);
            } catch (Exception e) {
                Log.i(logTag, "onResume: " + "------>open 114 CallListenerService exception " + e);
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OriginLoginActivity.class.getName());
        // Set on each start.
        isStarted = true;
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OriginLoginActivity.class.getName());
        super.onStop();
    }

}
