/*
 * Works on GatewayClient.getInstance(), skips rounds with no open session, and turns an overdue
 * heartbeat into a close plus AOI_GW_REG_TIMEOUT.
 */
package com.cmcc.aoe.net.gateway;

import android.content.Context;

import com.cmcc.aoe.ds.AoiDataStore;
import com.cmcc.aoe.ds.BusinessState;

/**
 * Every 30 seconds: ends a session whose heartbeat went unanswered, otherwise sends a heartbeat
 * when one is due.
 */
public class HeartBeatCheckerThread extends Thread {
    private volatile boolean quit;

    public HeartBeatCheckerThread(Context context) {
        super("AoeHeartbeat");
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!quit) {
            try {
                Thread.sleep(30 * 1000L);
            } catch (InterruptedException e) {
                // An interrupt from quit ends the sleep early; the loop then sees quit and stops.
                continue;
            }
            GatewayClient client = GatewayClient.getInstance();
            if (client == null || !client.isConnected()) {
                continue;
            }
            if (client.isHeartbeatOverdue()) {
                client.onHeartbeatTimeout();
                // The close alone does not change the business state, so the timeout is reported
                // here for the observers.
                AoiDataStore.stateHolder.setState(BusinessState.AOI_GW_REG_TIMEOUT);
            } else {
                client.refreshHeartbeat();
            }
        }
    }

    public void quit() {
        quit = true;
        interrupt();
    }
}
