/*
 * Watches the device contacts and passes each change to ToolsModule.sendEventToRN as an
 * "EventContactDidChange" event. A lazily created singleton keeps the registered flag, while the
 * resolver and observer are static and reused across calls. register needs an Activity holding
 * both contact permissions; unregister detaches that same observer.
 */
package com.cmic.supersim.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.cmic.supersim.module.ToolsModule;

public class ConstantChageHelper {

    private static ConstantChageHelper instance;
    private boolean registered = false;

    private static ContentResolver contentResolver;

    private static ContentObserver observer;

    private ConstantChageHelper() {

    }


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static ConstantChageHelper getInstance() {
        if (instance == null) {
            synchronized (ConstantChageHelper.class) {
                if (instance == null) {
                    instance = new ConstantChageHelper();
                }
            }
        }
        return instance;
    }


    public void register(Activity activity) {
        try {
            // The flag keeps repeated calls from adding the observer twice.
            if (!registered && activity != null) {
                int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS);
                int permissionEx = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
                // If either permission is missing, nothing is registered and a later call can try
                // again.
                if (permission == PackageManager.PERMISSION_GRANTED && permissionEx == PackageManager.PERMISSION_GRANTED) {
                    if (observer == null) {
                        // The no-argument Handler uses the calling thread's Looper, so onChange is
                        // delivered on that thread.
                        observer = new ConstantObserver(new Handler());
                    }
                    if (contentResolver == null) {
                        contentResolver = activity.getContentResolver();
                    }
                    if (contentResolver != null && observer != null) {
                        Uri uri = ContactsContract.Contacts.CONTENT_URI;
                        // Passing true also reports changes under descendant URIs of the contacts
                        // URI.
                        contentResolver.registerContentObserver(uri, true, observer);
                        registered = true;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void unregister() {
        try {
            // Does nothing if register never created both objects.
            if (contentResolver != null && observer != null) {
                contentResolver.unregisterContentObserver(observer);
                registered = false;
            }
        } catch (Exception e) {

        }

    }

    class ConstantObserver extends ContentObserver {
        public ConstantObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The same string is used as the event name and its payload.
            ToolsModule.sendEventToRN("EventContactDidChange", "EventContactDidChange");
        }
    }
}
