package com.calnenix.mobile.analytics;

import android.content.Context;

/**
 * Builds the collector's parts in dependency order once the config is loaded: client info,
 * session, event store, HTTP client, sender and remote config monitor.
 */
class WTCoreTaskInitialize extends WTTask<Void> {
    private final WTDataCollector dataCollector;

    protected WTCoreTaskInitialize(WTDataCollector dataCollector) {
        this.dataCollector = dataCollector;
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected Void runTask() {
        Context context = dataCollector.getContext();
        WTConfig config = dataCollector.getConfig();
        // This comes first so that anything sent later carries the full User-Agent.
        WTCoreClientInfo.initialize(context);
        dataCollector.setSession(new WTCoreSession(context, config));
        dataCollector.setEventStore(new WTCoreEventStore(context, config));
        // One instance is shared by the sender and the monitor, so they share the cached battery
        // result.
        WTCoreSendHealthStatus healthStatus = new WTCoreSendHealthStatus(context);
        dataCollector.setHttpClient(new WTCoreHttpClient());
        dataCollector.setEventSender(new WTCoreEventSender(dataCollector, healthStatus));
        // Built last: its constructor reads the config and starts polling at once.
        dataCollector.setRcsMonitor(new WTCoreRcsMonitor(dataCollector, healthStatus));
        return null;
    }
}
