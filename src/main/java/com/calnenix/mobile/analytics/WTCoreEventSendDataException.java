package com.calnenix.mobile.analytics;

/**
 * The collector rejected the sent data; the events are dropped rather than sent again.
 */
class WTCoreEventSendDataException extends WTCoreEventSendException {
    /**
     * This is a subtype, so a handler for WTCoreEventSendException also catches it; catch this one
     * first.
     */
    protected WTCoreEventSendDataException(String message) {
        super(message);
    }
}
