package com.synolor.gegw.aoi.protocol.factory;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageIdGenerator {

    private static final AtomicInteger mi = new AtomicInteger(0);

    /**
     * Cycles 0 to 999999 and resets at one million. The wrap and the increment happen in one
     * atomic step.
     */
    public static int next() {
        int v;
        do {
            v = mi.get();
        } while (!mi.compareAndSet(v, (v + 1) % 1000_000));
        return v;
    }
}
