/*
 * Wraps an AIDL SimAidlInterface bound from the middleware app, so an Activity can query and
 * personalize the SIM card through plain callbacks. connect launches the middleware's MainActivity
 * and, 500 ms later, starts a bind cycle. In that cycle bindMiddleware relaunches the activity,
 * binds after another 500 ms and arms a 5 second watchdog; the watchdog marks the connection stale
 * and retries until bindRetries reaches zero. UiccServiceConnection stores the binder in
 * simService, which every request method checks before calling the service; disconnect and an
 * unexpected disconnect clear it. Each request wraps the caller's callback in an AIDL stub that
 * posts the result to the main thread. checkDevCardAbility and requestSmsVerification also record
 * their call in pendingArgs, which the next successful connection replays with the flag set to
 * false.
 */
package com.cmcc.uiccacapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cmcc.uiccacaidl.CardPersoCallBack;
import com.cmcc.uiccacaidl.CheckDevCardAbilityCallback;
import com.cmcc.uiccacaidl.DevCardAbility;
import com.cmcc.uiccacaidl.DevCardInfo;
import com.cmcc.uiccacaidl.DisablePinCallback;
import com.cmcc.uiccacaidl.GetDevCardInfoCallback;
import com.cmcc.uiccacaidl.GetSimShieldInfoCallback;
import com.cmcc.uiccacaidl.SimAidlInterface;
import com.cmcc.uiccacaidl.SmsVerificationCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The interface class for use uiccacm.
 */
public class UICCServiceManager {
    /**
     * Used to launch the middleware activity, to bind and unbind the service and to supply the
     * main looper; the constructor calls getMainLooper on it, so it must not be null.
     */
    Activity activity;
    /**
     * Most recent connection object; an earlier one that never received a binder is marked stale,
     * not unbound, when a new attempt replaces it.
     */
    UiccServiceConnection serviceConnection;
    /**
     * Runs the 5 second bind watchdog; its pending tasks are cleared when a new attempt starts and
     * when a connection succeeds.
     */
    Handler bindHandler;
    /**
     * Attempts left in the current bind cycle; restartBinding sets it to 3 and each failed bind or
     * watchdog timeout takes one off, so at most three binds are tried before failure is reported.
     */
    int bindRetries = 0;

    /**
     * Posts the results of AIDL callbacks, which arrive on binder threads, onto the Activity's
     * main thread.
     */
    Handler mainHandler = null;

    /**
     * Non-null only while a live binder is held; the request methods treat null as "service
     * unavailable".
     */
    private SimAidlInterface simService = null;

    String logTag = UICCServiceManager.class.getSimpleName();

    /**
     * Static, so it reflects whichever manager was constructed last and is shared by all
     * instances.
     */
    private static boolean middlewareInstalled;
    /**
     * Non-negative status codes returned by connect, kept apart from the negative error codes in
     * Constant.
     */
    private static int okStatus = 0;
    private static int notInstalledStatus = 1;
    private static int nullCallbackStatus = 2;

    // Pending call (tag, arguments and callback), replayed once the service connects.
    private List<Object> pendingArgs = new ArrayList<>();

    /**
     * Installation is checked only here, so a middleware installed later is not seen until a new
     * manager is built.
     */
    public UICCServiceManager(Activity activity) {
        this.activity = activity;
        this.mainHandler = new Handler(activity.getMainLooper());

        middlewareInstalled = isMiddlewareInstalled();
    }

    /**
     * Does nothing without an activity; NEW_TASK lets the middleware screen start in a task of its
     * own.
     */
    private void startMiddlewareActivity() {
        if (activity == null) {
            return;
        }
        Intent startIntent = new Intent();
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.setClassName("com.cmcc.uiccacm", "com.cmcc.uiccacm.MainActivity");
        this.activity.startActivity(startIntent);
    }

    // To restart binding service, invoke this method or the connect().
    private void restartBinding(final IUICCConnStateCallBack callback) {
        // Each restart begins a fresh cycle of three attempts, whether it comes from connect or
        // from a lost connection.
        bindRetries = 3;
        bindMiddleware(callback);
    }

    // Checks that exactly one middleware service is resolvable.
    private boolean isMiddlewareInstalled() {

        // Targets the service by explicit package and class, so only that component can match.
        Intent intent = new Intent();
        intent.setClassName("com.cmcc.uiccacm", "com.cmcc.uiccacm.UICCMiddlewareService");
        PackageManager packageManager = this.activity.getPackageManager();
        List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);

        // A null list counts the same as no match.
        return (services != null && services.size() == 1);
    }

    /**
     * Start and connect to UICC middleware service.
     * @param callback the callback (IUICCConnStateCallBack)
     */
    public int connect(final IUICCConnStateCallBack callback) {

        // A null callback is rejected with status 2 before any state changes.
        if (callback == null) {
            return nullCallbackStatus;
        }

        // Already bound: success is still reported through a main-thread post, so the callback
        // never runs inside connect.
        if (simService != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectStateChanged(true);
                }
            });

            return okStatus;
        }

        // connect returns 0 at once; whether binding works is reported later through the callback.
        if (middlewareInstalled) {
            startMiddlewareActivity();
            Log.i(logTag, "start activity finished");

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restartBinding(callback);
                }
            }, 500);

            return okStatus;
        }

        // Status 1 means the service could not be resolved when this manager was built.
        return notInstalledStatus;
    }

    /**
     * Each call is one bind attempt; failures and timeouts call it again after decrementing
     * bindRetries, so the retries chain through posted tasks, not a loop.
     */
    final void bindMiddleware(final IUICCConnStateCallBack callback) {
        // Retries exhausted: failure is reported on the main thread and no further attempt is
        // made.
        if (bindRetries <= 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(logTag, "bind service failed 3 more times");
                    callback.onConnectStateChanged(false);
                }
            });

            return;
        }

        // The activity is relaunched on every attempt, and the bind itself waits another 500 ms.
        startMiddlewareActivity();

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClassName("com.cmcc.uiccacm", "com.cmcc.uiccacm.UICCMiddlewareService");
                // Drops any watchdog left from the previous attempt so it cannot fire against the
                // new connection.
                if (bindHandler != null) {
                    bindHandler.removeCallbacksAndMessages(null);
                }
                // If the previous connection delivers a binder late, it unbinds itself and does
                // not overwrite simService.
                if (serviceConnection != null && simService == null) {
                    serviceConnection.setStale(true);
                }
                serviceConnection = new UiccServiceConnection(callback);
                boolean result = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                Log.i(logTag, "bindService result:" + result);

                // When bindService returns false, the retry is posted to the next loop pass with
                // one attempt fewer.
                if (!result) {
                    mainHandler.postDelayed(new Runnable() {
                        public void run() {
                            bindRetries--;
                            bindMiddleware(callback);
                        }
                    }, 0);
                } else {
                    // If no onServiceConnected clears this handler within 5 seconds, the
                    // connection is marked stale and another attempt starts; for example, from
                    // bindRetries 3, three timeouts bring it to 0 and the next call reports false.
                    bindHandler = new Handler(activity.getMainLooper());
                    bindHandler.postDelayed(new Runnable() {
                        public void run() {
                            serviceConnection.setStale(true);
                            bindRetries--;
                            Log.e(logTag, "rebinder service, num is  " + (3 - bindRetries));
                            bindMiddleware(callback);
                        }
                    }, 5000);
                }
            }
        }, 500);


    }

    /**
     * Close UICC interface service
     */
    public void disconnect() {

        // When simService is null nothing is unbound or cancelled, so a bind cycle still in
        // progress carries on.
        if (simService != null) {
            // Cleared first so that request methods return ERR_SERVICE_UNAVAILABLE from this point
            // on.
            this.simService = null;

            activity.unbindService(serviceConnection);
        }
    }

    /**
     *
     * get device card info.
     * @param callback
     *                  callback function (IgetDevCardInfoCallback)
     */
    public int getDevCardInfo(final IgetDevCardInfoCallback callback) throws Exception {

        // Availability is checked before the callback here, so with both missing the result is -1.
        if (simService == null) {
            return Constant.ERR_SERVICE_UNAVAILABLE;
        }

        if (callback == null) {
            return Constant.ERR_INVALID_PARAM;
        }

        // Adapts the caller's callback to the AIDL stub; the result is handed to the main thread
        // before the caller sees it.
        GetDevCardInfoCallback.Stub aidleInterface = new GetDevCardInfoCallback.Stub() {
            @Override
            public void onGetDevCardInfo(final int status, final String errDesc, final DevCardInfo cardInfo) throws RemoteException {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(status, errDesc, cardInfo);
                    }
                });

            }
        };

        // The service's return value is passed back unchanged; the card info itself comes through
        // the callback.
        return simService.getDevCardInfo(aidleInterface);
    }

    /**
     *
     * @param appID the business owner id
     * @param phoneNumber the phone number (11 length)
     * @param iccid the sim iccid (optional)
     * @param callerCallback callback function (ICheckDevCardAbilityCallback)
     */
    public int checkDevCardAbility(final String appID, final String phoneNumber, final String iccid,
                                           final ICheckDevCardAbilityCallback callerCallback) throws RemoteException {

        // appID must be non-empty, phoneNumber exactly 11 characters (a 10-character number
        // returns -2) and the callback non-null; iccid may be null.
        boolean valid = (appID != null && !appID.isEmpty())
                && (phoneNumber != null && phoneNumber.length() == 11)
                && (callerCallback != null);

        if (!valid) {
            return Constant.ERR_INVALID_PARAM;
        }

        // Arguments are checked before availability here, so bad input gives -2 even when unbound.
        if (simService == null) {
            return Constant.ERR_SERVICE_UNAVAILABLE;
        }

        // Recorded as tag, appID, phoneNumber, iccid and then the stub at index 4, the layout
        // onServiceConnected reads when it replays the call.
        pendingArgs.add("checkDevCardAbility");
        pendingArgs.add(appID);
        pendingArgs.add(phoneNumber);
        pendingArgs.add(iccid);

        CheckDevCardAbilityCallback.Stub iaidlCallback = new CheckDevCardAbilityCallback.Stub() {
            @Override
            public void onCheckDevCardAbility(final int status, final String errMsg, final DevCardAbility ability) throws RemoteException {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once a result arrives, the record is emptied so this call is not
                        // replayed on the next connection.
                        pendingArgs.clear();
                        callerCallback.onResult(status, errMsg, ability);
                    }
                });
            }
        };

        pendingArgs.add(iaidlCallback);

        // The first call passes true; a replay from onServiceConnected passes false in the same
        // position.
        return this.simService.checkDevCardAbility(appID, phoneNumber, iccid, true, iaidlCallback);
    }

    /**
     *
     * @param appID the publisher identifier
     * @param phoneNumber phone number for profile
     * @param callerCallback callback function (ICardPersoCallBack)
     */
    public int personalizeCard(final String appID, final String phoneNumber,
                                       final String iccid, final ICardPersoCallBack callerCallback) throws RemoteException {

        // This call is not recorded in pendingArgs, so it is not replayed after a reconnect.
        if (simService == null) {
            return Constant.ERR_SERVICE_UNAVAILABLE;
        }

        // Same checks as checkDevCardAbility; iccid is not validated here.
        boolean valid = (appID != null && !appID.isEmpty())
                && (phoneNumber != null && phoneNumber.length() == 11)
                && (callerCallback != null);

        if (!valid) {
            return Constant.ERR_INVALID_PARAM;
        }

        CardPersoCallBack.Stub aidlCallback = new CardPersoCallBack.Stub() {
            @Override
            public void onPersoResult(final int status, final String errMsg) throws RemoteException {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callerCallback.onResult(status, errMsg);
                    }
                });
            }
        };

        return this.simService.cardPerso(appID, phoneNumber, iccid, aidlCallback);
    }

    /**
     *
     * @param appID the publisher identifier
     * @param phoneNumber phone number for profile
     * @param iccid sim card serial number (14 to 20 characters)
     * @param type write type
     * @param callerCallback callback function (ICardPersoCallBack)
     */
    public int personalizeCardWithParams(final String appID, final String phoneNumber, final String iccid, final int type,
                                         final String profileOID, final ICardPersoCallBack callerCallback) throws RemoteException {

        // Availability is checked before arguments, the reverse of checkDevCardAbility.
        if (simService == null) {
            return Constant.ERR_SERVICE_UNAVAILABLE;
        }

        // iccid must be 14 to 20 characters: 19 passes, while 13 or 21 returns -2; profileOID and
        // type are not checked.
        boolean valid = (appID != null && !appID.isEmpty())
                && (phoneNumber != null && phoneNumber.length() == 11)
                && (iccid != null && !iccid.isEmpty() && iccid.length() >= 14 && iccid.length() <= 20)
                && (callerCallback != null);

        if (!valid) {
            return Constant.ERR_INVALID_PARAM;
        }

        CardPersoCallBack.Stub aidlCallback = new CardPersoCallBack.Stub() {
            @Override
            public void onPersoResult(final int status, final String errMsg) throws RemoteException {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callerCallback.onResult(status, errMsg);
                    }
                });
            }
        };

        // The service's status is returned as is; the personalization result comes through the
        // callback.
        return this.simService.cardPersoWithData(appID, phoneNumber, iccid, type, profileOID, aidlCallback);
    }

    /**
     *
     * @param appID the publisher identifier
     * @param callerCallback callback function (IDisablePinCallback)
     */
    public int disablePin(final String appID, final IDisablePinCallback callerCallback) throws RemoteException {

        // Unavailable service gives -1 before any argument is looked at.
        if (simService == null) {
            return Constant.ERR_SERVICE_UNAVAILABLE;
        }

        // Only appID and the callback are needed; an empty appID counts as invalid.
        if (appID == null || appID.isEmpty() || callerCallback == null) {
            return Constant.ERR_INVALID_PARAM;
        }

        DisablePinCallback.Stub aidlCallback = new DisablePinCallback.Stub() {
            @Override
            public void onDisablePin(final int status) throws RemoteException {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callerCallback.onResult(status);
                    }
                });
            }
        };

        // Not recorded in pendingArgs, so a disconnect drops this request.
        return this.simService.disablePin(appID, aidlCallback);
    }

    /**
     *
     * @param appID the publisher identifier
     * @param callback callback function (IGetSimShieldInfoCallback)
     */
    public int getSimShieldInfo(final String appID, final IGetSimShieldInfoCallback callback) throws RemoteException {

        // Unavailable service is reported first, as in disablePin.
        if (simService == null) {
            return Constant.ERR_SERVICE_UNAVAILABLE;
        }

        // appID must be non-empty and the callback non-null, otherwise -2.
        if (appID == null || appID.isEmpty() || callback == null) {
            return Constant.ERR_INVALID_PARAM;
        }

        GetSimShieldInfoCallback.Stub aidlCallback = new GetSimShieldInfoCallback.Stub() {
            @Override
            public void onGetSimShieldInfo(final int status,final String errMsg,final String shieldInfo ) throws RemoteException {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(status, errMsg, shieldInfo);
                    }
                });
            }
        };

        // The shield info string reaches the caller only through the callback.
        return this.simService.getSimShieldInfo(appID, aidlCallback);
    }

    /**
     *
     * @param appID the business identifier
     * @param phoneNumber the phoneNumber
     * @param iccid the sim iccid
     * @param callerCallback callback function (ISmsVerificationCallBack)
     */
    public int requestSmsVerification(final String appID, final String phoneNumber, final String iccid,
                                      final ISmsVerificationCallBack callerCallback) throws Exception {

        // Validation matches checkDevCardAbility: non-empty appID, an 11-character phone number
        // and a non-null callback.
        boolean valid = (appID != null && !appID.isEmpty())
                && (phoneNumber != null && phoneNumber.length() == 11)
                && (callerCallback != null);

        if (!valid) {
            return Constant.ERR_INVALID_PARAM;
        }

        // Checked after validation, so invalid arguments give -2 whether or not the service is
        // bound.
        if (simService == null) {
            return Constant.ERR_SERVICE_UNAVAILABLE;
        }

        // Same five-slot layout as checkDevCardAbility, under the tag smsVerification.
        pendingArgs.add("smsVerification");
        pendingArgs.add(appID);
        pendingArgs.add(phoneNumber);
        pendingArgs.add(iccid);

        SmsVerificationCallBack.Stub aidlCallback = new SmsVerificationCallBack.Stub() {
            @Override
            public void onVerificationResult(final int status, final String errMsg) throws RemoteException {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Emptying the record here stops a later connection from sending the
                        // verification again.
                        pendingArgs.clear();
                        callerCallback.onResult(status, errMsg);
                    }
                });
            }
        };

        pendingArgs.add(aidlCallback);

        // true marks a direct call; the replay path sends false.
        return this.simService.smsVerification(appID, phoneNumber, iccid, true, aidlCallback);
    }


    /**
     * One instance per bind attempt; the stale flag decides whether a delivered binder is kept or
     * released.
     */
    class UiccServiceConnection implements ServiceConnection {
        private boolean stale = false;
        private IUICCConnStateCallBack callback;

        UiccServiceConnection(IUICCConnStateCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // A stale connection unbinds through a posted task, not from inside this callback.
            if (stale) {
                mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        activity.unbindService(UiccServiceConnection.this);
                    }
                }, 0);
            } else {
                // Turns the raw binder into the AIDL proxy used by every request method.
                simService = SimAidlInterface.Stub.asInterface(iBinder);

                if (callback != null) {
                    callback.onConnectStateChanged(true);

                    // Replays the recorded call: index 0 picks the method, indexes 1 to 3 are the
                    // strings and index 4 is the stub, with false as the flag; any failure is only
                    // printed.
                    if (pendingArgs.size() > 0) {
                        try {
                            Object funcTag = pendingArgs.get(0);
                            if ("checkDevCardAbility".equals(funcTag)) {
                                simService.checkDevCardAbility(((String) pendingArgs.get(1)), ((String) pendingArgs.get(2)), ((String) pendingArgs.get(3)), false,
                                        ((CheckDevCardAbilityCallback.Stub) pendingArgs.get(4)));
                            } else if ("smsVerification".equals(funcTag)) {
                                simService.smsVerification(((String) pendingArgs.get(1)), ((String) pendingArgs.get(2)), ((String) pendingArgs.get(3)), false,
                                        ((SmsVerificationCallBack.Stub) pendingArgs.get(4)));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Connected, so the watchdog is cancelled before it can mark this connection
                // stale.
                if (bindHandler != null) {
                    bindHandler.removeCallbacksAndMessages(null);
                }
            }
        }

        /**
         * Notifies the caller, unbinds, clears simService and then starts a new three-attempt
         * cycle with the same callback.
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            //unexpected situation: the middleware service terminated.

            if (callback != null) {
                callback.onDisconnected();
            }

            activity.unbindService(this);
            simService = null;

            //restart middleware service and re-binding after 1 second.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restartBinding(callback);
                }
            }, 1000);

        }

        /**
         * Set by the bind watchdog or a newer bind attempt; once true, any later connect on this
         * object is undone.
         */
        void setStale(boolean stale) {
            this.stale = stale;
        }
    }
}
