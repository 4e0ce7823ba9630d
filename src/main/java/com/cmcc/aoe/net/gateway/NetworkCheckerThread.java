/*
 * A daemon loop that compares NetworkUtil.isNetworkAvailable with the business state and calls
 * setState only when they disagree, so observers hear each change once.
 */
package com.cmcc.aoe.net.gateway;

import android.content.Context;

import com.cmcc.aoe.ds.AoiDataStore;
import com.cmcc.aoe.ds.BusinessState;
import com.cmcc.aoe.util.NetworkUtil;

/**
 * Every minute: brings the business state in line with the network, in case a connectivity
 * broadcast was missed or none came since the service started.
 */
public class NetworkCheckerThread extends Thread {
    private final Context context;
    private volatile boolean quit;

    public NetworkCheckerThread(Context context) {
        super("AoeNetworkChecker");
        this.context = context.getApplicationContext();
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!quit) {
            try {
                Thread.sleep(60 * 1000L);
            } catch (InterruptedException e) {
                continue;
            }
            BusinessState state = AoiDataStore.stateHolder.getStateInfo().getBusinessState();
            boolean available = NetworkUtil.isNetworkAvailable(context);
            // Only NETWORK_NOT_AVAILABLE and AOE_SERVICE_RUNNED are raised to NETWORK_AVAILABLE. A
            // network seen while REGING, while open or after AOI_GW_REG_TIMEOUT leaves the state
            // as it is.
            if (available && (state == BusinessState.NETWORK_NOT_AVAILABLE || state == BusinessState.AOE_SERVICE_RUNNED)) {
                AoiDataStore.stateHolder.setState(BusinessState.NETWORK_AVAILABLE);
            } else if (!available && state != BusinessState.NETWORK_NOT_AVAILABLE) {
                AoiDataStore.stateHolder.setState(BusinessState.NETWORK_NOT_AVAILABLE);
            }
        }
    }

    public void quit() {
        quit = true;
        interrupt();
    }
}
