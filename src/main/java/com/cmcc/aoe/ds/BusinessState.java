package com.cmcc.aoe.ds;

/**
 * States of the push client's connection business, driven through AoiDataStore.stateHolder.
 */
public enum BusinessState {
    /**
     * Order matters: toCode reports the ordinal, so reordering changes the codes apps receive.
     */
    AOE_SERVICE_RUNNED,
    NETWORK_NOT_AVAILABLE,
    NETWORK_AVAILABLE,
    AOI_GW_REGING,
    AOI_GW_REG_TIMEOUT,
    AOI_GW_DATA_CONNECTION_OPEN
}
