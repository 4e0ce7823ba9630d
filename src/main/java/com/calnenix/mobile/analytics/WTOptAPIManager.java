package com.calnenix.mobile.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WTIOptimize poll an Internet server to obtain tests idea to be run by the optimize SDK.  This class
 * control the time of the poll as well as all the logic of the poll.
 */
class WTOptAPIManager {

    // Timer object that control the regularity of the polling requests.
    private Timer timer;

    private List<String> pendingTests;

    // Flag indicating if the poll is actually happening or not.
    private boolean polling;

    // Configuration object from which timer settings will be retrieved.
    private WTConfig config;

    protected WTOptAPIManager(final WTConfig configObject) {
        config = configObject;
        // Restarts the timer when the interval or project locations change, so new values apply at
        // once; nothing restarts while paused.
        config.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                WTCoreConfigSetting setting = (WTCoreConfigSetting)data;
                if (setting == WTCoreConfigSetting.OPTIMIZE_POLL_INTERVAL_MILLISECONDS || setting == WTCoreConfigSetting.OPTIMIZE_PROJECT_LOCATIONS) {
                    if (polling) {
                        stopPolling();
                        startPolling();
                    }
                }
            }
        });

        pendingTests = new ArrayList<String>();
    }

    /**
     * This method is executed in the timer poll to fetch the tests from the project locations
     * set in the configuration.
     */
    private void pollForTests() {
        WTOptimizeManager.restoreInstance();
        // Polling stops for good once the stash is empty and the store holds tests.
        if (WTOptimizeManager.isStashEmpty() && WTOptimizeManager.getInstance().getStore().getTestCount() > 0) {
            stopPolling();
        } else {
            WTOptimizeManager.restoreInstance();
            String guid = WTDataCollector.getInstance().getConfigValue("wt_opt_account_guid");

            if (guid != null && guid.length() != 0) {
                if (polling) {
                    // Locations are split on commas and whitespace, e.g. "a, b c" gives
                    // ["a","b","c"].
                    String[] strProjectLocations = ((String)config.getSettingValue("wt_opt_project_locations")).split("[,\\s]+");
                    for (String projectLocation : strProjectLocations) {
                        WTOptTaskPollServer pollServer = new WTOptTaskPollServer(WTOptimizeManager.getInstance());
                        pollServer.url = projectLocation;
                        pollServer.storeKey = "temp";
                        // The temp store is cleared before each location's poll, so only tests
                        // from the last location queued are kept.
                        WTOptimizeManager.getInstance().getStore().clearTemp();
                        WTOptimizeManager.getInstance().getDataCollector().runTask(pollServer);
                    }
                }
            }
        }
    }

    /**
     * Starts the poll operation of the WTIOptimize SDK
     */
    private void startPolling() {
        timer = new Timer();
        // First poll runs at once, then repeats every configured interval; a non-numeric interval
        // throws NumberFormatException here.
        timer.schedule((new TimerTask() {
            @Override
            public void run() {
                pollForTests();
            }
        }), (0L),
        (Long.valueOf((String)config.getSettingValue("wt_opt_poll_interval_millis")).longValue()));
        polling = true;
        WTCoreLog.logMessage("Polling for tests resumed");
    }

    /**
     * Stops the poll operation of the WTIOptimize SDK
     */
    private void stopPolling() {
        // Cancel discards the timer; a new Timer is needed to poll again, which startPolling
        // creates.
        timer.cancel();
        timer.purge();
        timer = null;
        polling = false;
    }

    protected Timer getTimer() {
        return timer;
    }

    protected void pausePolling() {
        if (polling) {
            stopPolling();
        }
    }

    protected void resumePolling() {
        if (!polling) {
            startPolling();
        }
    }
}
