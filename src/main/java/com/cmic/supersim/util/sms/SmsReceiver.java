/*
 * Handles incoming SMS broadcasts, either SMS_DELIVER or SMS_RECEIVED, and rebuilds the messages
 * from the intent's "pdus" extra. When the app is the default SMS app on KitKat or later, it joins
 * the parts into one body, saves that to the inbox under the first part's sender and posts a
 * notification. Other actions, missing extras or an empty PDU array end the call with no effect.
 */
package com.cmic.supersim.util.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.cmic.supersim.sms.NotificationManagerUtils;

public class SmsReceiver extends BroadcastReceiver {

    static final String ACTION_SMS_DELIVER = "android.provider.Telephony.SMS_DELIVER";
    static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (ACTION_SMS_DELIVER.equals(intent.getAction()) || ACTION_SMS_RECEIVED.equals(intent.getAction())) {
                SmsMessage msgs[] = null;
                Bundle bundle = intent.getExtras();
                if (null == bundle) {
                    return;
                }

                Object pdus[] = (Object[]) bundle.get("pdus");
                if (null == pdus) {
                    return;
                }

                // One SmsMessage is made per PDU, and the parts stay in the order they arrived.
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }

                // As the default SMS app (KitKat and later) the app itself writes the message to
                // the inbox, where the provider files it under its sender's thread, and notifies.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && msgs.length > 0
                        && SmsTools.getInstance().isDefaultSmsApp(context)) {
                    StringBuilder body = new StringBuilder();
                    for (SmsMessage msg : msgs) {
                        body.append(msg.getMessageBody());
                    }
                    // The sender is taken from the first part only, while the body is made of all
                    // parts in order.
                    String address = msgs[0].getOriginatingAddress();
                    SmsTools.getInstance().saveSms(context, null, address, body.toString(), Telephony.Sms.MESSAGE_TYPE_INBOX);
                    NotificationManagerUtils.showToNotificationManager(context, null, address, body.toString());
                }
            }
        } catch (Exception e) {
            // A failure here, such as a bad cast of the pdus extra, is printed and the broadcast
            // is dropped.
            e.printStackTrace();
        }
    }
}
