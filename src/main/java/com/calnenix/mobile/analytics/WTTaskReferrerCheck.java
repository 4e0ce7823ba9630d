/*
 * Polls the referrer store for an install referrer, then sends it once as a custom event and
 * records it as the last one sent. Each run opens the store from the collector's context, and the
 * wait blocks the calling thread in 100 ms steps.
 */
package com.calnenix.mobile.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Waits up to wt_dc_referrer_check_timeout_millis for an install referrer in the referrer store
 * and tracks it once: a referrer equal to the last one sent is not sent again.
 */
class WTTaskReferrerCheck extends WTTask<Void> {
    private final WTDataCollector dataCollector;

    protected WTTaskReferrerCheck(WTDataCollector dataCollector) {
        this.dataCollector = dataCollector;
    }

    @Override
    protected Void runTask() throws InterruptedException {
        WTCoreKvpStore store = new WTCoreKvpStore(WTCoreConstants.referrerStoreName, dataCollector.getContext());
        long waitMillis = (Integer) WTCoreConfigSetting.REFERRER_CHECK_TIMEOUT_MILLIS.getParsedValue();
        // The wait stops once a referrer appears or the budget runs out: a timeout of 250 sleeps
        // three times (250, 150, 50 left) and ends at -50, and a timeout of zero skips the wait.
        while (!store.hasValue(WTCoreConstants.referrerKey) && waitMillis > 0) {
            Thread.sleep(100);
            waitMillis -= 100;
        }
        String referrer = store.getValueOrNull(WTCoreConstants.referrerKey);
        if (referrer == null || referrer.equals(store.getValueOrNull(WTCoreConstants.lastReferrerSentKey))) {
            return null;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(WTCoreConstants.referrerKey, referrer);
        dataCollector.runTask(new WTCoreTaskProcessEvent(
                WTCoreEventBuilder.buildCustomEvent("/application/referrer", "referrer", params), dataCollector));
        // The key is written only after the event is handed on, so a run that throws before here
        // leaves it unset and a later run sends the referrer again.
        store.putValue(WTCoreConstants.lastReferrerSentKey, referrer);
        return null;
    }
}
