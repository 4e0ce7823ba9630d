package com.cmcc.aoe.ds;

/**
 * Current business and socket state.
 */
public class BusinessStateInfo {
    /**
     * Volatile so that the reader, writer and checker threads see each write. The two fields are
     * set separately, so a reader may see a new value of one next to an old value of the other.
     */
    private volatile BusinessState businessState = BusinessState.AOE_SERVICE_RUNNED;
    private volatile SocketState socketState = SocketState.AOE_SOCK_DISCONNECTED;

    public BusinessState getBusinessState() {
        return businessState;
    }

    void setBusinessState(BusinessState businessState) {
        this.businessState = businessState;
    }

    public SocketState getSocketState() {
        return socketState;
    }

    void setSocketState(SocketState socketState) {
        this.socketState = socketState;
    }

    /** State code reported to apps: the position in BusinessState, -1 for none. */
    public static int toCode(BusinessState state) {
        // For example, AOE_SERVICE_RUNNED gives 0 and AOI_GW_DATA_CONNECTION_OPEN gives 5.
        return state == null ? -1 : state.ordinal();
    }
}
