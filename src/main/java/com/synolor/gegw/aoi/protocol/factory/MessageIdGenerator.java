package com.synolor.gegw.aoi.protocol.factory;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageIdGenerator {

    private static final AtomicInteger mi = new AtomicInteger(0);

    /**
     * Cycles 0 to 999999 and resets at one million. As with the MSEQ counter, the compare and the
     * increment are separate steps.
     */
    public static int next() {
        mi.compareAndSet(1000_000, 0);
        return mi.getAndIncrement();
    }
}
