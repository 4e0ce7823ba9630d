package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.AoeService;

/**
 * Passes connectivity changes to AoeService, which checks the gateway connection.
 */
public class AoeNetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, AoeService.class);
        // Only the action is passed on; the broadcast's extras are not.
        service.setAction(intent.getAction());
        context.startService(service);
    }
}
