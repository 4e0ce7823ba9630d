/*
 * On each broadcast, reads the current call state from TelephonyManager and passes it, with the
 * context, to DialStatusListenerHelper. Unlike CallReceiver, it registers no listener and starts
 * no service.
 */
package com.cmic.supersim.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cmic.supersim.ui.vphone.dial.helper.DialStatusListenerHelper;

public class PhoneBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DialStatusListenerHelper.getInstance().onPhoneStatusChanged(tm.getCallState() , context);
    }
}
