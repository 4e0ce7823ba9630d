/*
 * One process-wide AoiSDK talks to AoeService through a pair of Messengers. Outgoing messages
 * carry what, arg1 and a Bundle stamped with the app id and package. Their replyTo points at a
 * main-thread handler that turns replies into calls on the static AoiCallback. init must run
 * first, because send drops every message while context or the service Messenger is null, and the
 * service Messenger appears only once bindService connects. Third-party push channels are chosen
 * by ROM name and loaded by reflection.
 */
package com.cmcc.aoe.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cmcc.aoe.AoeService;
import com.cmcc.aoe.config.Params;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.tp.TPCallback;
import com.cmcc.aoe.tp.TPUtil;
import com.cmcc.aoe.util.AppUtil;
import com.cmcc.aoe.util.CallbackSender;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NotificationHelper;

import java.nio.charset.StandardCharsets;

/**
 * App side of the push client. It binds AoeService, registers the app id (message 30) and turns
 * the service's replies into AoiCallback calls. Events go to the service as message 60 with the
 * event in arg1 (22 check, 64 state, 65 heartbeat, 66 token, 67 channel token, 69 fetch cached
 * notifications).
 */
public class AoiSDK {
    private static final String TAG = "AoiSDK";
    private static AoiSDK instance;
    /**
     * Static, so the callback set through any init is the one every reply reaches.
     */
    private static AoiCallback aoiCallback;

    private Context context;
    private String appId;
    /**
     * Null until the binding connects, and null again after a disconnect, destroy or failed send.
     */
    private Messenger service;
    private boolean bound;
    private TPCallback tpCallback;

    /**
     * Built on the main looper, so every AoiCallback method runs on the main thread.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onReply(msg);
        }
    });

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder == null) {
                return;
            }
            service = new Messenger(binder);
            // Registers the app id with the service as soon as each connection is made.
            send(30, 0, null);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static synchronized AoiSDK getInstance() {
        if (instance == null) {
            instance = new AoiSDK();
        }
        return instance;
    }

    public static AoiCallback getAoiCallback() {
        return aoiCallback;
    }

    public static void start(Context context) {
        // Reuses the flags saved by the last three-argument start.
        start(context, AoiPushSetting.PstSharedPreferences.isUseTpPush(context), AoiPushSetting.PstSharedPreferences.isDebug(context));
    }

    /** Starts the push service and the app side, which binds the manifest's callback. */
    public static void start(Context context, boolean initTpPush, boolean debug) {
        // The flags are saved before the service starts, so the one-argument start can read them
        // later.
        AoiPushSetting.PstSharedPreferences.setDebug(context, debug);
        AoiPushSetting.PstSharedPreferences.setUseTpPush(context, initTpPush);
        Log.setDebug(debug);
        NotificationHelper.startService(context, new Intent(context, AoeService.class));
        TPUtil.getInstance().startService2InitTpPush(context, initTpPush);
    }

    /** Asks the service for notifications it kept for this app. */
    public static void syncMessage(Context context) {
        getInstance().sendEvent(69);
    }

    /** A null callback keeps the current one; rebind binds again even when bound. */
    public void init(Context context, String appId, AoiCallback callback, boolean rebind, int sdkVersion) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        if (callback != null) {
            aoiCallback = callback;
        }
        // bound holds what bindService returned, so a failed bind is retried on the next init.
        if (!bound || rebind) {
            bound = this.context.bindService(new Intent(this.context, AoeService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void destroy() {
        if (bound && context != null) {
            context.unbindService(connection);
        }
        // Reset even when nothing was bound, so a later init binds again.
        bound = false;
        service = null;
    }

    public void sendEvent(int event) {
        send(60, event, null);
    }

    public void postTpToken(String appId, String tpToken) {
        if (context == null) {
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("osname", AppUtil.getRomName());
        extra.putString("tpappid", tpAppId());
        extra.putString("tptoken", tpToken);
        extra.putInt("flag", -1);
        // Sent only while the service is bound; otherwise send logs the message and drops it.
        send(60, 67, extra);
    }

    /** The channel of this ROM when third-party push is on and configured, else null. */
    public TPCallback getTPCallback() {
        // Cached after the first successful load; a failed load leaves it null, and the next call
        // tries again.
        if (tpCallback == null && context != null && AoiPushSetting.PstSharedPreferences.isUseTpPush(context)) {
            String rom = AppUtil.getRomName();
            if (TPUtil.checkConfig(context, rom)) {
                // Any ROM other than EMUI, MIUI and FLYME that passes checkConfig gets the vivo
                // callback.
                String name = "EMUI".equals(rom) ? "huawei.HuaweiCallback" : "MIUI".equals(rom) ? "xiaomi.XiaomiCallback"
                        : "FLYME".equals(rom) ? "flyme.FlymeCallback" : "vivo.VIVOCallback";
                try {
                    // Loaded by name so the app runs without the vendor push libraries.
                    tpCallback = (TPCallback) Class.forName("com.cmcc.aoe.tp." + name).newInstance();
                } catch (Exception e) {
                    Log.showTestInfo(TAG, "no channel " + name + ": " + e);
                }
            }
        }
        return tpCallback;
    }

    public String getAppId() {
        return appId;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    private String tpAppId() {
        String rom = AppUtil.getRomName();
        String[] pair = "MIUI".equals(rom) ? TPUtil.getInstance().getXiaomiAppid2keyFromManifest(context)
                : "FLYME".equals(rom) ? TPUtil.getFlymeAppidAndkeyFromManifest(context)
                : "Funtouch".equals(rom) ? TPUtil.getInstance().getVIVOAppid2keyFromManifest(context) : null;
        // EMUI reads the Huawei id directly. MIUI, FLYME and Funtouch take the first entry of
        // their manifest pair, and any other ROM yields null.
        return "EMUI".equals(rom) ? TPUtil.getHuaweiAppidFromManifest(context) : pair == null ? null : pair[0];
    }

    private boolean send(int what, int arg1, Bundle extra) {
        if (service == null || context == null) {
            Log.showTestInfo(TAG, "not bound, drop " + what + "/" + arg1);
            return false;
        }
        Message msg = Message.obtain(null, what, arg1, 0);
        // appid and package are written last, so they replace keys of the same name in the
        // caller's extra.
        Bundle data = extra == null ? new Bundle() : extra;
        data.putString("appid", appId);
        data.putString("package", context.getPackageName());
        msg.setData(data);
        msg.replyTo = messenger;
        try {
            service.send(msg);
            return true;
        } catch (RemoteException e) {
            // A dead service is forgotten, so later sends fail fast until onServiceConnected sets
            // it again.
            service = null;
            return false;
        }
    }

    private void onReply(Message msg) {
        // Read once into a local, so one reply uses a single callback even if init replaces it
        // meanwhile.
        AoiCallback callback = aoiCallback;
        Bundle data = msg.getData();
        if (callback == null) {
            return;
        }
        switch (msg.what) {
            case CallbackSender.MSG_TOKEN: {
                String token = data.getString("token");
                if (context != null) {
                    // The token is saved in preferences before the app is told of it.
                    AoiPushSetting.PstSharedPreferences.setToken(context, token);
                }
                callback.onInit(0, token);
                break;
            }
            case CallbackSender.MSG_NOTIFY:
                // String.valueOf turns a missing notifyData into the text null, so the app then
                // receives those four bytes.
                callback.onNotifyData(0, String.valueOf(data.getString("notifyData")).getBytes(StandardCharsets.UTF_8));
                break;
            case CallbackSender.MSG_ERROR: {
                String error = String.valueOf(data.getString("errorCode"));
                // Example: errorCode MSG_UP_FULL gives RESULT_MSG_UP_FULL. Any other code,
                // including a missing one (text null), gives RESULT_POST_RESULT_FAILD.
                int code = "NO_NETWORK".equals(error) ? Params.RESULT_NO_NETWORK
                        : "MSG_UP_FULL".equals(error) ? Params.RESULT_MSG_UP_FULL : Params.RESULT_POST_RESULT_FAILD;
                callback.onPostData(code, error.getBytes(StandardCharsets.UTF_8));
                break;
            }
            case 63:
                // For reply 63, arg1 selects the callback; other arg1 values are ignored.
                if (msg.arg1 == 64) {
                    callback.onState(data.getInt("state"));
                } else if (msg.arg1 == 66) {
                    String token = data.getString("token");
                    // Result 0 comes with the token, or 1 with null when the service has none.
                    callback.onFindToken(token != null ? 0 : 1, token);
                } else if (msg.arg1 == 68) {
                    // Reply 68 makes the app ask at once for the notifications kept for it.
                    sendEvent(69);
                }
                break;
            default:
                break;
        }
    }
}
