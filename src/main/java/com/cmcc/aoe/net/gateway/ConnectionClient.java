package com.cmcc.aoe.net.gateway;

/**
 * A connection to the push gateway. connect() blocks until the socket is open and the
 * registration is sent; it returns false when the gateway cannot be reached.
 */
public interface ConnectionClient extends StatusChecker {
    /**
     * Blocks, so it must be called off the main thread.
     */
    boolean connect();

    void close();
}
