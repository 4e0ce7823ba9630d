package com.calnenix.mobile.analytics;

/**
 * Moves visit keys that were set as plain config values (kept in the "WTConfig" store) into the
 * session, and removes them from the config store.
 */
class WTCoreTaskMigration extends WTTask<Void> {
    private final WTDataCollector dataCollector;

    protected WTCoreTaskMigration(WTDataCollector dataCollector) {
        this.dataCollector = dataCollector;
    }

    @Override
    protected Void runTask() {
        WTCoreKvpStore configStore = new WTCoreKvpStore("WTConfig", dataCollector.getContext());
        WTCoreKeyValuePairs legacy = new WTCoreKeyValuePairs();
        String[] keys = {WTCoreConstants.vtIdKey, WTCoreConstants.vtVisitStateKey, WTCoreConstants.vtFirstLastHitKey};
        for (String key : keys) {
            if (configStore.hasValue(key)) {
                legacy.put(key, configStore.getValueOrNull(key));
                // The old value is overwritten with "".
                configStore.putValue(key, "");
            }
        }
        // Values cleared to "" on an earlier run never overwrite the session, since setSessionInfo
        // skips empty ones.
        if (!legacy.isEmpty()) {
            // Needs the session set during initialization.
            dataCollector.getSession().setSessionInfo(legacy);
        }
        return null;
    }
}
