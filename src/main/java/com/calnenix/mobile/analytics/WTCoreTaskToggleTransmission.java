/*
 * Forwards the enable flag fixed at construction to the collector's event sender as resume or
 * pause; it relies on the sender already existing when the task runs.
 */
package com.calnenix.mobile.analytics;

/**
 * Pauses or resumes sending; events are still stored while sending is paused.
 */
class WTCoreTaskToggleTransmission extends WTTask<Void> {
    private final WTDataCollector dataCollector;
    private final boolean enable;

    protected WTCoreTaskToggleTransmission(WTDataCollector dataCollector, boolean enable) {
        this.dataCollector = dataCollector;
        this.enable = enable;
    }

    @Override
    protected Void runTask() {
        if (enable) {
            dataCollector.getEventSender().resume();
        } else {
            dataCollector.getEventSender().pause();
        }
        return null;
    }
}
