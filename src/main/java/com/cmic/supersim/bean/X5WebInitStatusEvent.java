/*
 * Event type with no fields; only its class identifies it.
 */
package com.cmic.supersim.bean;

public class X5WebInitStatusEvent {

    public X5WebInitStatusEvent() {
    }
}
