package com.cmic.supersim.util.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    static final String ACTION_SMS_DELIVER = "android.provider.Telephony.SMS_DELIVER";
    static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Both the default-app delivery action and the ordinary received action are handled
            // the same way.
            if (ACTION_SMS_DELIVER.equals(intent.getAction()) || ACTION_SMS_RECEIVED.equals(intent.getAction())) {
                SmsMessage msgs[] = null;
                Bundle bundle = intent.getExtras();
                if (null == bundle) {
                    return;
                }

                // The extras hold the raw PDUs; a missing bundle or missing PDU array ends
                // handling quietly.
                Object pdus[] = (Object[]) bundle.get("pdus");
                if (null == pdus) {
                    return;
                }

                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    // One message is built per PDU, so a multipart SMS gives several entries.
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }

                // The default SMS app check is only made on KitKat and later, and its result is
                // not used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    SmsTools.getInstance().isDefaultSmsApp(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
