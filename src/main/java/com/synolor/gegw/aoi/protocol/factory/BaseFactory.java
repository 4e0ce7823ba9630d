/*
 * Creates ACT, BYE and QAOG messages, each stamped with a number from one process-wide counter.
 * The subclass factories draw from the same counter through the inherited nextSequence. A QAOG
 * also carries a hex token taken from a digest of its inputs and the current time.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.ACT;
import com.synolor.gegw.aoi.protocol.BYE;
import com.synolor.gegw.aoi.protocol.QAOG;
import com.synolor.gegw.aoi.util.ByteUtil;
import com.synolor.gegw.aoi.util.DateFormatter;
import com.synolor.gegw.aoi.util.Digest;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseFactory {
    /**
     * Shared by every factory subclass and starts at 1; nextSequence advances it with
     * compare-and-set.
     */
    public static AtomicInteger sequence = new AtomicInteger(1);

    public static ACT createAct(){
        ACT act = new ACT();
        act.setMSEQ(nextSequence());
        return act;
    }

    public static BYE createBye(){
        BYE bye = new BYE();
        bye.setMSEQ(nextSequence());
        return bye;
    }

    /**
     * Returns values from 1 up to Integer.MAX_VALUE - 1, then wraps back to 1. The wrap and the
     * increment happen in one atomic step.
     */
    public static int nextSequence(){
        int v;
        do {
            v = sequence.get();
        } while (!sequence.compareAndSet(v, v >= Integer.MAX_VALUE - 1 ? 1 : v + 1));
        return v;
    }

    public static long currentTime(){
        return System.currentTimeMillis();
    }

    public static QAOG createQaog(String flag, String noti){
        long timestamp =currentTime();
        // The one timestamp feeds both the digest input and the QAOG, so the token and the carried
        // time agree.
        String oag = flag + noti + DateFormatter.format(new Date(timestamp));
        byte[] result = Digest.digest(oag);
        String token = ByteUtil.toHex(result);
        return new QAOG(flag, token, timestamp, nextSequence());
    }
}
