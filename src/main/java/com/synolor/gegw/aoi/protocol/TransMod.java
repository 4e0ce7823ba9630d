package com.synolor.gegw.aoi.protocol;

/**
 * Transfer mode of NOTI and POST: TRANSMOD 0 is Sync, 1 is Async.
 */
public enum TransMod {
    /**
     * TRANSMOD value equals the ordinal, so this order must not change.
     */
    Sync, Async
}
