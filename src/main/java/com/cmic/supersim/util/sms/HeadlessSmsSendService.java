/*
 * Declares a service that does no work: onBind returns null, so no client can bind to it.
 */
package com.cmic.supersim.util.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stub class for an HEADLESS_SMS_SEND service.
 */
public class HeadlessSmsSendService extends Service {
    public HeadlessSmsSendService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
