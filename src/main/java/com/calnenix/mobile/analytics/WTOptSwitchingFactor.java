/*
 * Factor whose value is an integer index, used for switching tests. isCached is always true, and
 * getIntValue returns -1 when the raw value is not an Integer. Only the constructor that takes a
 * timestamp announces the factor, through a "WTFactorIsReady" notification.
 */
package com.calnenix.mobile.analytics;

public class WTOptSwitchingFactor extends WTOptFactor {

    protected int switchIndex;

    protected WTOptSwitchingFactor(Integer value, String factorId, long timestamp, String eventName) {
        this.factorIdentifier = factorId;
        this.timestamp = timestamp;
        this.wtIdentifier = eventName;

        rawValue = value;

        // The notification goes out from inside the constructor, before the caller can set any
        // further fields.
        WTOptimizeManager.getInstance().dispatchNotification("WTFactorIsReady", this);
    }

    protected WTOptSwitchingFactor(String factorString, String factorId, String callingId) { //Derives from factor file
        this.factorIdentifier = factorId;
        this.wtIdentifier = callingId;

        // A non-numeric string throws NumberFormatException from Integer.valueOf.
        rawValue = Integer.valueOf(factorString);
    }

    protected WTOptSwitchingFactor(Integer value, String factorId, String callingId) {
        this.factorIdentifier = factorId;
        this.wtIdentifier = callingId;

        rawValue = value;
    }

    @Override
    public boolean isCached() {
        return true;
    }

    public int getIntValue() {
        Object obj = rawValue;

        if (!(obj instanceof Integer)) return -1;

        return (Integer) obj;
    }
}
