package com.calnenix.mobile.analytics;

/**
 * Continues a visit from the given wt_vtid, wt_vtvs and wt_vt_f_tlh values.
 */
class WTTaskSetSessionInfo extends WTTask<Void> {
    private final WTDataCollector dataCollector;
    private final WTCoreKeyValuePairs sessionPairs;

    protected WTTaskSetSessionInfo(WTDataCollector dataCollector, WTCoreKeyValuePairs sessionPairs) {
        this.dataCollector = dataCollector;
        this.sessionPairs = sessionPairs;
    }

    /**
     * isEnabled is inherited, so while collection is off the given visit is not applied and the
     * task returns null.
     */
    @Override
    protected Void runTask() {
        dataCollector.getSession().setSessionInfo(sessionPairs);
        return null;
    }
}
