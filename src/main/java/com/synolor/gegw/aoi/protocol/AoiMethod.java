package com.synolor.gegw.aoi.protocol;

/**
 * AOI message methods. IRSP, NRSP and PRSP are the gateway's answers to INFO, NOTI and POST;
 * RSP is the plain response, written on the wire as "<method>RSP".
 */
public enum AoiMethod {
    /**
     * In RSP the enum name is written as text, e.g. REG gives "REGRSP". Renaming an entry changes
     * what goes on the wire.
     */
    REG, ACT, QNUM, QSP, QAOG, NOTI, POST, STAT, INFO, BYE, PSTA, RSP, ACK, PASS, IRSP, NRSP, PRSP, LOG, UNKNOWN
}
