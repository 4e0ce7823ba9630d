/*
 * Initializes AoiSDK from values read from the app manifest and forwards started intents to the
 * SDK. On API 26 and later, onCreate moves the service to the foreground with a notification id
 * taken from stored preferences. Each onStartCommand binds a callback when none is registered or
 * the intent carries REBIND, passes the intent to MessageDispatcher, turns a com.cmcc.aoe.event
 * action into an SDK event, and sends event 22 when a callback is bound and no REBIND was asked
 * for. Every start past a null intent stops its start id and returns START_NOT_STICKY.
 * initCallback binds by loading the manifest-named callback class through reflection.
 */
package com.cmcc.aoe;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.aoe.sdk.AoiSDK;
import com.cmcc.aoe.tp.MessageDispatcher;
import com.cmcc.aoe.util.AppUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NotificationHelper;

public class BindAoeService extends Service {

    private final String logTag = "BindAoeService";

    /**
     * Sent at the end of a start when a callback is already bound and no rebind was requested.
     */
    private final int rebindEvent = 22;

    /**
     * Reads the app id and callback class name through AppUtil and throws RuntimeException if
     * either is null. Reflection errors inside initCallback are only logged, so the returned 0
     * does not show whether a callback was bound.
     */
    private int initFromManifest(Context context) {
        String appId = null;
        String callback = null;
        appId = AppUtil.getAppId(context);
        callback = AppUtil.getCallbackClassName(context);
        if (callback == null || appId == null) {
            throw new RuntimeException("AndroidManifest配置中必须配置appid_with_aoe和aoicallback，请参考官方集成文档配置。");
        }
        initCallback(appId, callback);
        return 0;
    }

    /**
     * Binding is not offered; the service works only through started intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.init(getApplicationContext(), false);
        Log.showTestInfo(logTag, "oncreate:" + this.getPackageName()
                + " ,pid=" + android.os.Process.myPid());
        Context context = this.getApplicationContext();
        // From API 26 the service goes to the foreground before any other work, using the
        // notification id stored in AoiPushSetting preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = NotificationHelper.createForegroundBuilder(context);
            int foregroundId = AoiPushSetting.PstSharedPreferences.getForegroundId(context);
            Log.showTestInfo(logTag, "foregroundId " + foregroundId);
            startForeground(foregroundId, builder.build());
        }
        System.currentTimeMillis();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        Context context = this.getApplicationContext();
        Log.showTestInfo(logTag, "===onstartin======cur:" + this.getPackageName()
                + " ,pid=" + android.os.Process.myPid());

        // A null intent has nothing to dispatch, so the start returns at once without calling
        // stopSelf.
        if (null == intent) {
            Log.showTestInfo(logTag, "  onStartCommand  intent = null "
            );
            return Service.START_NOT_STICKY;
        }

        if (intent.hasExtra("debug_from")) {
            Log.showTestInfo(logTag, "reqbindfrom:" + intent.getStringExtra("debug_from"));
        }

        // Binds before dispatching so the SDK has a callback for this intent. The reason
        // reason_messenger_null first destroys the SDK instance before binding again.
        if (null == AoiSDK.getAoiCallback() || intent.hasExtra("REBIND")) {
            Log.showTestInfo(logTag, "===onstart=bind======cur:" + this.getPackageName());
            String reason = intent.getStringExtra("key_rebind_reason");
            if (reason != null && "reason_messenger_null".equals(reason)) {
                AoiSDK.getInstance().destroy();
            }
            initFromManifest(this);

            // A payload in key_tp_msg goes to the newly bound callback with type 0, and is dropped
            // if binding left no callback.
            byte[] tpMsg = intent.getByteArrayExtra("key_tp_msg");
            if (null != tpMsg && null != AoiSDK.getAoiCallback()) {
                AoiSDK.getAoiCallback().onNotifyData(0, tpMsg);
            }
        }
        MessageDispatcher.getInstance().dispatch(context, intent);
        action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("com.cmcc.aoe.event")) {
                // The event type defaults to 0 when the extra is missing.
                int eventType = intent.getIntExtra("com.cmcc.aoe.event.type", 0);
                Log.showTestInfo(logTag, "sendev act:" + action);
                // With no callback bound, this branch binds from the manifest and ends the start
                // here, never reaching the REBIND check below.
                if (null == AoiSDK.getAoiCallback()) {
                    int result = initFromManifest(this);
                    Log.showTestInfo(logTag, "====bind:" + result);
                    if (0 == result) {
                        this.stopSelf(startId);
                        return Service.START_NOT_STICKY;
                    }
                    AoiSDK.getInstance().sendEvent(eventType);
                    this.stopSelf(startId);
                    return Service.START_NOT_STICKY;
                } else {
                    Log.showTestInfo(logTag, "send event :" + eventType);
                    // With a callback already bound, the event is sent and the start falls through
                    // to the checks below.
                    AoiSDK.getInstance().sendEvent(eventType);
                }
            }
        }
        // Reached when the earlier bind left no callback or the intent carries REBIND; it binds
        // again and ends without sending rebindEvent.
        if (null == AoiSDK.getAoiCallback() || intent.hasExtra("REBIND")) {
            Log.showTestInfo(logTag, "tobind130");
            initFromManifest(this);
            this.stopSelf(startId);
            Log.showTestInfo(logTag, "start end");
            return Service.START_NOT_STICKY;
        }

        Log.showTestInfo(logTag, "====flag132====");
        // Only starts that found a callback and carried no REBIND reach this point.
        AoiSDK.getInstance().sendEvent(rebindEvent);
        Log.showTestInfo(logTag, "====ingnore===startact:" + action);
        this.stopSelf(startId);
        return Service.START_NOT_STICKY;

    }

    /**
     * Instantiates the named class through its no-argument constructor. If a callback is already
     * registered, the SDK is initialized with a null callback and flag true. Otherwise the new
     * instance gets the application context and is passed in with flag false. A class that is
     * missing, cannot be created or is not an AoiCallback is only logged.
     */
    private void initCallback(String appId, String callback) {
        try {
            Log.showTestInfo(logTag, "rebindCallback enter :" + callback + ".");
            Object ins = Class.forName(callback).newInstance();
            if (ins instanceof AoiCallback) {
                if (null != AoiSDK.getAoiCallback()) {
                    AoiSDK.getInstance().init(this.getApplicationContext(), appId, null, true, 10001);
                } else {
                    AoiCallback aoiCallback = (AoiCallback) ins;
                    aoiCallback.setContext(this.getApplicationContext());
                    AoiSDK.getInstance().init(this.getApplicationContext(), appId, aoiCallback, false, 10001);
                }
            } else {
                Log.showTestInfo(logTag, "====Warn config======" + "callback Error!!!");
            }
        } catch (ClassNotFoundException e) {
            Log.showTestInfo(logTag, "====Warn config======" + "ClassNotFound:" + e.getMessage() + "," + e.toString());
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.showTestInfo(logTag, "====Warn config======" + "InstantiationException:" + e.getMessage() + "," + e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.showTestInfo(logTag, "====Warn config======" + "e:" + e.getMessage() + e.toString());
            e.printStackTrace();
        }
    }
}
