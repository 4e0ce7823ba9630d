package com.calnenix.mobile.analytics;

/**
 * Adds the visit keys to a built event and stores it for sending; with immediateQueue a send
 * window is started right after.
 */
class WTCoreTaskProcessEvent extends WTTask<Void> {
    private final WTCoreKeyValuePairs event;
    private final WTDataCollector dataCollector;
    private final boolean immediateQueue;

    protected WTCoreTaskProcessEvent(WTCoreKeyValuePairs event, WTDataCollector dataCollector, boolean immediateQueue) {
        this.event = event;
        this.dataCollector = dataCollector;
        this.immediateQueue = immediateQueue;
    }

    protected WTCoreTaskProcessEvent(WTCoreKeyValuePairs event, WTDataCollector dataCollector) {
        // Stores only; sending waits for the next send window.
        this(event, dataCollector, false);
    }

    @Override
    protected Void runTask() {
        // Builders may return null, e.g. a test view event with no cached tests.
        if (event == null) {
            return null;
        }
        // Without a session, the event is stored without visit keys.
        if (dataCollector.getSession() != null) {
            dataCollector.getSession().addSessionInfo(event);
        }
        dataCollector.getEventStore().addEvent(event);
        if (immediateQueue) {
            // false sends one chunk, not every stored event.
            dataCollector.getEventSender().triggerSend(false);
        }
        return null;
    }
}
