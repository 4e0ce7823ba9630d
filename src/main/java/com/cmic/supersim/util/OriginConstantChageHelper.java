/*
 * Watches the device contacts and call log through content observers held by one shared instance.
 * init registers the contacts observer once both contact permissions are granted. On a contacts
 * change, the observer posts an RxBus event, notifies the React Native side, and sets
 * DialFragment.contactsEdited when ActivityManager reports paused; the call-log observer only sets
 * that flag. The observers and the resolver are static and reused, and the init flags block a
 * second registration until unregister clears them.
 */
package com.cmic.supersim.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.cmic.supersim.bean.InterceptEvent;
import com.cmic.supersim.module.ToolsModule;
import com.cmic.supersim.ui.vphone.dial.DialFragment;

/**
 * 监听原生通讯录及通话记录的变化
 */
public class OriginConstantChageHelper {

    /**
     * Created lazily under the class lock on the first getInstance call.
     */
    private static OriginConstantChageHelper sInstance = null;

    /**
     * True only after the contacts observer has been registered; it stops init from registering a
     * second time.
     */
    private boolean init = false;

    private boolean initCallLogs = false;

    private static ConstantObserver observer;

    private static CalllogsObserver callLogObserver;

    private static ContentResolver resolver;

    private Context mContext;

    private OriginConstantChageHelper() {
    }

    public static OriginConstantChageHelper getInstance() {
        if (sInstance == null) {
            synchronized (OriginConstantChageHelper.class) {
                if (sInstance == null) {
                    sInstance = new OriginConstantChageHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs READ_CALL_LOG. Without it, or if any step throws, initCallLogs stays false so a later
     * call tries again.
     */
    private void initCallLogsObserver(Activity activity) {
        if (initCallLogs) {
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            int permissionState =
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (callLogObserver == null) {
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, and onChange is delivered on that thread. Without a Looper the
                // constructor throws and the catch swallows the exception.
                callLogObserver = new CalllogsObserver(new Handler());
            }
            if (resolver == null) {
                resolver = activity.getContentResolver();
            }
            if (resolver != null) {
                if (callLogObserver != null) {
                    Uri uri = CallLog.Calls.CONTENT_URI;
                    // Passing true also reports changes to URIs below the call log URI.
                    resolver.registerContentObserver(uri, true, callLogObserver);
                    initCallLogs = true;
                }
            }
        } catch (Exception e) {
        }
    }

    public void init(Activity activity) {
        // mContext is set on every call, even when the observer is already registered. The
        // observers check it before setting the edit flag.
        mContext = activity.getApplicationContext();
        if (init) {
            return;
        }
        if (activity == null) {
            return;
        }
        try {
            int permissionState =
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS);
            int permissionState2 =
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
            // Both write and read contact permissions must be granted; otherwise nothing is
            // registered and init stays false.
            if (permissionState != PackageManager.PERMISSION_GRANTED
                    || permissionState2 != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (observer == null) {
                observer = new ConstantObserver(new Handler());
            }
            if (resolver == null) {
                resolver = activity.getContentResolver();
            }
            if (resolver != null) {
                if (observer != null) {
                    Uri uri = ContactsContract.Contacts.CONTENT_URI;
                    resolver.registerContentObserver(uri, true, observer);
                    // The flag is set only after registration succeeds, so an exception before
                    // this point leaves room for a retry.
                    init = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * This unregisters both observers and clears init and initCallLogs, so a later init call
     * on this instance registers again.
     */
    public void unregister() {
        try {
            if (resolver != null) {
                if (observer != null) {
                    resolver.unregisterContentObserver(observer);
                    init = false;
                }
            }

            if (resolver != null) {
                if (callLogObserver != null) {
                    resolver.unregisterContentObserver(callLogObserver);
                    initCallLogs = false;
                }
            }
        } catch (Exception e) {
        }
    }

    class CalllogsObserver extends ContentObserver {

        public CalllogsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ActivityManager.getInstance();
            // The flag is set only when the host reports paused and init has stored a context;
            // otherwise the change is ignored here.
            if (ActivityManager.isPaused() && (null != mContext)) {
                DialFragment.contactsEdited = true;
            }
        }
    }
    class ConstantObserver extends ContentObserver {

        public ConstantObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Every contacts change posts to RxBus and the React Native bridge, whether or not the
            // app is paused.
            RxBus.getDefault().post(new InterceptEvent(17,17));
            ToolsModule.sendEventToRN("EventContactDidChange","EventContactDidChange");
            Log.i("info", "onChange: 原生联系人有变化");

            ActivityManager.getInstance();
            if (ActivityManager.isPaused() && (null != mContext)) {
                DialFragment.contactsEdited = true;
            }
        }
    }
}
