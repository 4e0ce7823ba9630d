package com.calnenix.mobile.analytics;

/**
 * Creates the collector's config if it has none and (re)reads every setting from the string
 * resources and the config store.
 */
class WTCoreTaskLoadConfig extends WTTask<Void> {
    private final WTDataCollector dataCollector;

    protected WTCoreTaskLoadConfig(WTDataCollector dataCollector) {
        this.dataCollector = dataCollector;
    }

    @Override
    protected boolean isEnabled() {
        // wt_dc_enabled itself is read here, so loading cannot depend on it.
        return true;
    }

    @Override
    protected Void runTask() {
        // An existing config is kept, so observers already added to it stay attached.
        if (dataCollector.getConfig() == null) {
            dataCollector.setConfig(new WTConfig(dataCollector.getContext()));
        }
        // This runs every time, including on an existing config.
        dataCollector.getConfig().reload();
        return null;
    }
}
