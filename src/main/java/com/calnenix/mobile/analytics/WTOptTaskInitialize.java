/*
 * Task that builds the optimize manager's services: an API manager from the current config, client
 * info, an HTTP client and a monitor fed by the data collector. It then deletes expired tests from
 * the store. Because it reads wto.getConfig(), the config must already be set on the manager, as
 * WTOptTaskLoadConfig does.
 */
package com.calnenix.mobile.analytics;

class WTOptTaskInitialize extends WTTask<Void> {

    protected boolean initialized;

    void initializeServices() {
        WTOptimizeManager wto = WTOptimizeManager.getInstance();

        wto.setApiManager(new WTOptAPIManager(wto.getConfig()));
        wto.setImportClientInfo(new WTOptProtectedImportClientInfo(WTOptimizeManager.getContext()));
        wto.setHttpClient(new WTCoreHttpClient());

        WTCoreSendHealthStatus healthStatus = new WTCoreSendHealthStatus(WTOptimizeManager.getContext());
        wto.setRcsMonitor(new WTCoreRcsMonitor(wto.getDataCollector(), healthStatus));
        // Expired tests are purged only after the services are in place, and this step requires
        // the store to exist already.
        WTOptimizeManager.getInstance().getStore().clearDatabase();
    }

    @Override
    protected Void runTask() throws Exception {
        this.initializeServices();
        return null;
    }

}
