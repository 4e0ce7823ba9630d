/*
 * Task that copies the data collector's config onto the optimize manager, where later tasks such
 * as service initialization read it.
 */
package com.calnenix.mobile.analytics;

class WTOptTaskLoadConfig extends WTTask<Void> {

    void loadConfig() {
        WTDataCollector dc = WTDataCollector.getInstance();
        WTConfig config = dc.getConfig();
        WTOptimizeManager.getInstance().setConfig(config);
    }

    @Override
    protected Void runTask() throws Exception {
        this.loadConfig();
        return null;
    }
}
