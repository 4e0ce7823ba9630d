package com.calnenix.mobile.analytics;

/**
 * Reads one config value as text: the current value of a known setting, or the stored value of
 * any other key; null when there is none.
 */
class WTTaskGetConfigValue extends WTTask<String> {
    private final WTDataCollector dataCollector;
    private final String key;

    protected WTTaskGetConfigValue(WTDataCollector dataCollector, String key) {
        this.dataCollector = dataCollector;
        this.key = key;
    }

    @Override
    protected String runTask() {
        WTConfig config = dataCollector.getConfig();
        // The current value of a known setting wins. The stored value of the raw key is the
        // fallback when it is null.
        Object value = config.getSettingValue(key);
        if (value == null) {
            value = config.getSetting(key);
        }
        // Any non-null value is returned as its toString() text.
        return value == null ? null : value.toString();
    }
}
