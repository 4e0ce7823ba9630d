package com.calnenix.mobile.analytics;

/**
 * Sets which remote config the monitor asks for (path alias and type) and asks for it now.
 */
class WTCoreTaskSetRcsMetadata extends WTTask<Void> {
    private final String pathAlias;
    private final String type;
    private final WTDataCollector dataCollector;

    protected WTCoreTaskSetRcsMetadata(String pathAlias, String type, WTDataCollector dataCollector) {
        this.pathAlias = pathAlias;
        this.type = type;
        this.dataCollector = dataCollector;
    }

    @Override
    protected Void runTask() {
        // Needs the monitor built during initialization. The fetch then runs on the monitor's
        // thread, not here.
        dataCollector.getRcsMonitor().setMetadata(pathAlias, type);
        return null;
    }
}
