/*
 * Builds a QNUM between a source and a destination string, stamped with the next shared sequence
 * number.
 */
package com.synolor.gegw.aoi.protocol.factory;

import com.synolor.gegw.aoi.protocol.QNUM;

public class QNumFactory extends BaseFactory {

    public static QNUM createQnum(String src, String dst) {
        QNUM qnum = new QNUM();
        qnum.setMSEQ(nextSequence());
        qnum.setSrc(src);
        qnum.setDst(dst);
        return qnum;
    }

}
