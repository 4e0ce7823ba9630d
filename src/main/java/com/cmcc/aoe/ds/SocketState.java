/*
 * Socket phases that GatewayClient sets while connecting to and closing the gateway.
 */
package com.cmcc.aoe.ds;

public enum SocketState {
    AOE_SOCK_DISCONNECTED,
    AOE_SOCK_CONNETING,
    AOE_SOCK_CONNECTED
}
