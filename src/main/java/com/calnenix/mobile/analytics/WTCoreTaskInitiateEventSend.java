package com.calnenix.mobile.analytics;

/**
 * Starts a send window now; sendAll sends every stored event instead of one chunk.
 */
class WTCoreTaskInitiateEventSend extends WTTask<Void> {
    private final WTDataCollector dataCollector;
    private final boolean sendAll;

    protected WTCoreTaskInitiateEventSend(WTDataCollector dataCollector, boolean sendAll) {
        this.dataCollector = dataCollector;
        this.sendAll = sendAll;
    }

    @Override
    protected Void runTask() {
        // Needs the sender set during initialization. false sends one chunk, true sends everything
        // stored.
        dataCollector.getEventSender().triggerSend(sendAll);
        return null;
    }
}
