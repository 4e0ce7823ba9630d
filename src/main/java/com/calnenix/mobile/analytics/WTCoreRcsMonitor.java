/*
 * Polls a remote config endpoint on one background thread and writes each returned key into the
 * collector's config. The constructor schedules a check at once and then at a fixed interval. It
 * also observes the config, so a change to the enable switch, URL base, DCSID or account id queues
 * an extra check on that same thread. Because one single-thread executor runs every check, checks
 * never overlap. setMetadata can replace the path alias and type that form the request.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;

import java.net.URL;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Remote config: while wt_dc_rcs_enabled is set, fetches a JSON object of settings from
 * wt_dc_rcs_url_base + account + "/" + path alias every wt_dc_rcs_poll_interval_millis, and when
 * the RCS settings change, and applies each value as a stored setting.
 */
class WTCoreRcsMonitor {
    private final WTDataCollector dataCollector;
    private final WTCoreSendHealthStatus healthStatus;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private String pathAlias;
    private String type = "android";

    protected WTCoreRcsMonitor(WTDataCollector dataCollector, WTCoreSendHealthStatus healthStatus) {
        this.dataCollector = dataCollector;
        this.healthStatus = healthStatus;
        Context context = dataCollector.getContext();
        // The default path alias is the package name; "app" is used only when the collector has no
        // context.
        pathAlias = context != null ? context.getPackageName() : "app";
        dataCollector.getConfig().addObserver(new Observer() {
            public void update(Observable observable, Object data) {
                if (isRcsSetting(data)) {
                    checkSoon();
                }
            }
        });
        // The interval is read once here, so later changes to this setting do not reschedule the
        // poll.
        long interval = (Integer) WTCoreConfigSetting.RCS_POLL_INTERVAL_MILLIS.getParsedValue();
        executor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                check();
            }
        }, 0, interval, TimeUnit.MILLISECONDS);
    }

    /**
     * checkSoon queues a check so the new alias and type are used without waiting for the next
     * poll.
     */
    protected void setMetadata(String pathAlias, String type) {
        this.pathAlias = pathAlias;
        this.type = type;
        checkSoon();
    }

    private void checkSoon() {
        executor.submit(new Runnable() {
            public void run() {
                check();
            }
        });
    }

    private static boolean isRcsSetting(Object setting) {
        // Compares by identity against four setting constants. Observer data, or a key looked up
        // by name, counts as an RCS setting only if it is one of these.
        return setting == WTCoreConfigSetting.RCS_ENABLED || setting == WTCoreConfigSetting.RCS_URL_BASE
                || setting == WTCoreConfigSetting.DCSID || setting == WTCoreConfigSetting.ACCOUNT_GUID;
    }

    private void check() {
        // Returns silently when the feature is disabled, or when the health status refuses sending
        // because of the network or battery rule.
        if (!(Boolean) WTCoreConfigSetting.RCS_ENABLED.getParsedValue() || !healthStatus.canSend()) {
            return;
        }
        WTConfig config = dataCollector.getConfig();
        // With type "android", the query is "type=android&sdk=" followed by the library version.
        URL url = config.getRcsUrl(pathAlias, "type=" + type + "&sdk=" + BuildConfig.VERSION_NAME);
        WTCoreHttpClient.Response response = url == null ? null : new WTCoreHttpClient().doGet(url);
        // A null URL, no response or any status other than 200 is only logged, and the stored
        // settings stay as they were.
        if (response == null || response.getStatusCode() != 200) {
            WTCoreLog.error("Remote config not loaded from " + url);
            return;
        }
        try {
            JSONObject settings = new JSONObject(response.getBody());
            Iterator<String> keys = settings.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The switch and address of this monitor stay as the app set them.
                if (!isRcsSetting(WTCoreConfigSetting.getEnum(key))) {
                    // Values are read with getString, so non-string JSON values are coerced to
                    // text. A setting whose key is absent from the remote object is left
                    // untouched.
                    config.setSetting(key, settings.getString(key), true);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a body that is not a JSON object, ends this check; keys applied
            // before the failure stay applied, and the next poll tries again.
            WTCoreLog.error("Remote config not readable", e);
        }
    }
}
