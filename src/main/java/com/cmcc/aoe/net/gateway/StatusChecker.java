/*
 * Lets callers ask whether a gateway connection is open right now.
 */
package com.cmcc.aoe.net.gateway;

public interface StatusChecker {
    boolean isConnected();
}
