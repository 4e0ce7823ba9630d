package com.calnenix.mobile.analytics;

/**
 * Events could not be sent (no connection, write failure); they stay stored for a later try.
 */
class WTCoreEventSendException extends RuntimeException {
    /**
     * Unchecked, so throwing methods need not declare it.
     */
    protected WTCoreEventSendException(String message) {
        super(message);
    }
}
