package com.calnenix.mobile.analytics;

/**
 * Applies one config value, optionally keeping it in the config store for later starts.
 */
class WTTaskSetConfigSetting extends WTTask<Boolean> {
    private final String key;
    private final String value;
    private final boolean persist;
    private final WTDataCollector dataCollector;

    protected WTTaskSetConfigSetting(String key, String value, boolean persist, WTDataCollector dataCollector) {
        this.key = key;
        this.value = value;
        this.persist = persist;
        this.dataCollector = dataCollector;
    }

    @Override
    protected boolean isEnabled() {
        // Settings apply even while collection is off, so wt_dc_enabled can be turned back on.
        return true;
    }

    @Override
    protected Boolean runTask() {
        // persist decides whether the value is also kept in the config store. The config's result
        // is returned as is.
        return dataCollector.getConfig().setSetting(key, value, persist);
    }
}
