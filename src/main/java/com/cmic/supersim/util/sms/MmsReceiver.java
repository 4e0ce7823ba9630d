/*
 * Receives broadcasts and ignores them; onReceive does nothing for any intent.
 */
package com.cmic.supersim.util.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    /* Do nothing. */
    }
}
