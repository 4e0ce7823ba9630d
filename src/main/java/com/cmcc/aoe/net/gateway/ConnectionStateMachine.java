/*
 * Runs one connect attempt at a time on its own thread and tracks that attempt in pending. A close
 * or stop that arrives while connect() is still blocking therefore makes the thread close the
 * session it has just opened. A failed connect reports AOI_GW_REG_TIMEOUT, which comes back
 * through update and closes the client.
 */
package com.cmcc.aoe.net.gateway;

import android.content.Context;

import com.cmcc.aoe.ds.AoiDataStore;
import com.cmcc.aoe.ds.BusinessState;
import com.cmcc.aoe.ds.SocketState;
import com.cmcc.aoe.util.Log;

import java.util.Observable;
import java.util.Observer;

/**
 * Follows the business state: NETWORK_AVAILABLE opens a gateway session unless one is open or
 * opening; NETWORK_NOT_AVAILABLE and AOI_GW_REG_TIMEOUT close it.
 */
public class ConnectionStateMachine implements Observer {
    private final Context context;
    private volatile GatewayClient client;
    /**
     * Once stop has set this, open does nothing, so no later state change reopens the session.
     */
    private volatile boolean stopped;
    /**
     * The client whose connect is still running; closeClient clears it, and a newer open
     * overwrites it.
     */
    private GatewayClient pending;

    public ConnectionStateMachine(Context context) {
        this.context = context.getApplicationContext();
    }

    public ConnectionClient getClient() {
        return client;
    }

    @Override
    public void update(Observable observable, Object state) {
        // Runs on whatever thread called setState; open and closeClient then take this object's
        // lock.
        if (state == BusinessState.NETWORK_AVAILABLE) {
            open();
        } else if (state == BusinessState.NETWORK_NOT_AVAILABLE || state == BusinessState.AOI_GW_REG_TIMEOUT) {
            closeClient();
        }
    }

    public synchronized void stop() {
        stopped = true;
        closeClient();
    }

    private synchronized void open() {
        if (stopped || AoiDataStore.stateHolder.getStateInfo().getSocketState() == SocketState.AOE_SOCK_CONNETING
                || (client != null && client.isConnected())) {
            return;
        }
        closeClient();
        final GatewayClient c = new GatewayClient(context);
        client = c;
        pending = c;
        new Thread(new Runnable() {
            public void run() {
                if (!c.connect()) {
                    Log.showTestInfo("ConnectionStateMachine", "gateway not reached");
                    AoiDataStore.stateHolder.setState(BusinessState.AOI_GW_REG_TIMEOUT);
                } else {
                    synchronized (ConnectionStateMachine.this) {
                        // Example: if the network is lost during connect, closeClient sets pending
                        // to null, so the session opened here is closed at once.
                        if (pending != c) {
                            if (c.isConnected()) {
                                c.close();
                            }
                        } else {
                            pending = null;
                        }
                    }
                }
            }
        }, "AoeGatewayConnect").start();
    }

    private synchronized void closeClient() {
        if (client != null && client.isConnected()) {
            client.close();
        }
        pending = null;
    }
}
