/*
 * Process-wide entry point that turns tracking calls into key-value events and passes them, along
 * with config, session and transmission work, to one background thread. Each track method builds
 * its pairs synchronously through WTCoreEventBuilder, queues a WTCoreTaskProcessEvent on the
 * single-thread executor, and returns that same map to the caller. Because the executor has one
 * thread, queued tasks run one after another in submission order. The static initialize has to run
 * first, because getInstance returns null until a context is stored. The collaborators live in
 * fields that tasks read and replace through the protected getters and setters.
 */
package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@NBSInstrumented
public class WTDataCollector {
    /**
     * The singleton is not built until getInstance first reads instance, and JVM class
     * initialization ensures that construction happens once.
     */
    private static class SingletonHolder {
        private final static WTDataCollector instance = new WTDataCollector();
    }

    /**
     * This field is shared by the whole process. getLifecycleCallbacks creates it lazily, and only
     * on API 14 or later.
     */
    private static WTCoreActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * This executor has a single worker, so a submitted task starts only after every earlier one
     * has finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The field is static so that getInstance can test it. initialize sets it only while it is
     * still null, but the Context constructor overwrites it.
     */
    private static Context context;
    private WTConfig config;
    private WTCoreSession session;
    private WTCoreEventStore eventStore;
    private WTCoreHttpClient httpClient;
    private WTCoreEventSender eventSender;
    private WTCoreRcsMonitor rcsMonitor;

    /**
     * A fresh WTCoreTaskLoadConfig runs on the calling thread, not the executor, so config loading
     * completes before the constructor queues anything. Exceptions are printed and swallowed, so
     * construction still continues.
     */
    private void loadConfig(WTTask task) {
        try {
            WTCoreTaskLoadConfig loadConfig = new WTCoreTaskLoadConfig(this);
			loadConfig.run();
        } catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    /**
     * The task is cast to Callable, so a WTTask that does not implement Callable throws
     * ClassCastException here. After shutdownExecutor this returns null, so callers that use the
     * Future have to handle null.
     */
    private Future<?> submitTask(WTTask task) {
        if (!executor.isShutdown()) {
            return executor.submit((Callable<?>) task);
        }
        return null;
    }

	/**
	 * Below API 14 this returns null, since activity lifecycle callback registration starts at
	 * that level. Otherwise it creates one instance, and the synchronized keyword makes concurrent
	 * callers share it.
	 */
	protected static synchronized Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (lifecycleCallbacks == null) {
                lifecycleCallbacks = new WTCoreActivityLifecycleCallbacks();
            }
            return lifecycleCallbacks;
        } else {
            return null;
        }
    }

    /**
     * Returns null until initialize or the Context constructor has stored a context. The first
     * call after that builds the singleton through the private constructor.
     */
    public static WTDataCollector getInstance() {
        if (context == null) {
            return null;
        }
        return SingletonHolder.instance;
    }

    protected void setConfig(final WTConfig config) {
        this.config = config;
    }

    protected WTCoreEventStore getEventStore() {
        return eventStore;
    }

    public int getEventCount() {
        if (eventStore != null) {
            return eventStore.getEventCount();
        }
        // -1 means no event store has been set, which keeps it apart from a real count of 0.
        return -1;
    }

    protected WTCoreHttpClient getHttpClient() {
        return httpClient;
    }

    protected WTCoreRcsMonitor getRcsMonitor() {
        return rcsMonitor;
    }

    protected WTCoreSession getSession() {
        return session;
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    public void disableTransmission() {
        submitTask(new WTCoreTaskToggleTransmission(this, false));
    }

    public void enableTransmission() {
        submitTask(new WTCoreTaskToggleTransmission(this, true));
    }

    protected void shutdownExecutor() {
        // shutdownNow interrupts the running task and drops queued ones. From then on every
        // submitTask call returns null and isShutdown reports true.
        executor.shutdownNow();
    }

    public void flushEvents() {
        // This queues the same task as scheduleEventSend, with the flag set to true instead of
        // false.
        submitTask(new WTCoreTaskInitiateEventSend(this, true));
    }

    public void scheduleEventSend() {
        submitTask(new WTCoreTaskInitiateEventSend(this, false));
    }

    // Using private constructor for singleton
    private WTDataCollector() {
        // Config loads synchronously first. Initialization and migration are then queued in that
        // order, so migration runs after initialization on the worker. The referrer check runs on
        // its own thread and may overlap with both.
        loadConfig(new WTCoreTaskLoadConfig(this));
        submitTask(new WTCoreTaskInitialize(this));
        submitTask(new WTCoreTaskMigration(this));
        Thread referrerThread = new Thread(new WTTaskReferrerCheck(this));
        referrerThread.start();
    }

    protected WTConfig getConfig() {
        return config;
    }

    protected WTCoreEventSender getEventSender() {
        return eventSender;
    }

    public Map<String, Object> trackScreenView(final String screenNameOrUri, final Map<String, String> additionalParams) {
        return trackScreenViewInternal(screenNameOrUri, additionalParams, false);
    }

    /**
     * The pairs come from buildAppStartEvent on the caller's thread. The returned map is the same
     * object handed to the queued task.
     */
    public Map<String, Object> trackEvent(final String eventNameOrUri, final Map<String, String> additionalParams, boolean immediateQueue) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildAppStartEvent(eventNameOrUri, additionalParams);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this, immediateQueue));
        return keyValuePairs;
    }

    /**
     * This routes to trackEvent, so its pairs also come from buildAppStartEvent, with
     * immediateQueue set to false.
     */
    public Map<String, Object> trackContentEventDefault(final String eventNameOrUri, final Map<String, String> additionalParams) {
        return trackEvent(eventNameOrUri, additionalParams, false);
    }

    /**
     * This routes to trackContentEvent, so its pairs come from buildTerminateEvent.
     */
    public Map<String, Object> trackEventGroup(final String eventNameOrUri, final Map<String, String> additionalParams) {
        return trackContentEvent(eventNameOrUri, additionalParams, false);
    }

    protected void setSession(final WTCoreSession session) {
        this.session = session;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * This goes through trackCustomEventInternal, which builds with buildResumeEvent and passes
     * immediateQueue as false.
     */
    public Map<String, Object> trackCustomEvent(final String eventNameOrUri, final Map<String, String> additionalParams) {
        return trackCustomEventInternal(eventNameOrUri, additionalParams, false);
    }

    protected Map<String, Object> trackScreenViewInternal(final String screenNameOrUri, final Map<String, String> additionalParams, boolean immediateQueue) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildStartEvent(screenNameOrUri, additionalParams);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this, immediateQueue));

        // When this setting parses true, a second event is queued after the first. For the screen
        // name "Home" its URI is "/screen/view/Home", while a null or empty name gives just
        // "/screen/view/". That second event goes through trackDetailedEvent, which passes no
        // immediateQueue flag.
        if ((boolean) WTCoreConfigSetting.SEND_SCREEN_VIEW_WITH_ACTIVITY_VIEW_ENABLED.getParsedValue()) {
            StringBuilder uriBuilder = new StringBuilder("/screen/view/");
            if (!WTCoreUtils.isNullOrEmpty(screenNameOrUri)) {
                uriBuilder.append(screenNameOrUri);
            }
            trackDetailedEvent(uriBuilder.toString(), screenNameOrUri, "screen View", additionalParams, "triggered by automatic event");
        }
        return keyValuePairs;
    }

    public Map<String, Object> trackContentEvent(final String eventNameOrUri, final Map<String, String> additionalParams, boolean immediateQueue) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildTerminateEvent(eventNameOrUri, additionalParams);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this, immediateQueue));
        return keyValuePairs;
    }

    protected void setEventStore(final WTCoreEventStore eventStore) {
        this.eventStore = eventStore;
    }

    /**
     * This goes through trackTimedEventInternal, which builds with buildPauseEvent.
     */
    public Map<String, Object> trackTimedEvent(final String eventNameOrUri, final Map<String, String> additionalParams) {
        return trackTimedEventInternal(eventNameOrUri, additionalParams, false);
    }

    protected Map<String, Object> trackCustomEventInternal(final String eventNameOrUri, final Map<String, String> additionalParams, boolean immediateQueue) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildResumeEvent(eventNameOrUri, additionalParams);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this, immediateQueue));
        return keyValuePairs;
    }

    protected void setEventSender(final WTCoreEventSender eventSender) {
        this.eventSender = eventSender;
    }

    protected Map<String, Object> trackTimedEventInternal(final String eventNameOrUri, final Map<String, String> additionalParams, boolean immediateQueue) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildPauseEvent(eventNameOrUri, additionalParams);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this, immediateQueue));
        return keyValuePairs;
    }

    public Map<String, Object> trackEventDefault(final String eventNameOrUri, final Map<String, String> additionalParams) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildErrorEvent(eventNameOrUri, additionalParams);
        // The two-argument WTCoreTaskProcessEvent constructor is used here, so no immediateQueue
        // flag is given, unlike the Internal variants.
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this));
        return keyValuePairs;
    }

    protected void setRcsMonitor(final WTCoreRcsMonitor rcsMonitor) {
        this.rcsMonitor = rcsMonitor;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static synchronized void initialize(final Application application) {
        if (context == null) {
            context = application.getApplicationContext();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                lifecycleCallbacks == null) {
            application.registerActivityLifecycleCallbacks(WTDataCollector.getLifecycleCallbacks());
        }
    }

    /**
     * execute runs on the calling thread instead of being queued, so the lookup does not wait
     * behind pending tasks. Any exception is logged and becomes null.
     */
    public String getConfigValue(final String configKey) {
        try {
            return new WTTaskGetConfigValue(this, configKey).execute();
        } catch (Exception e) {
            WTCoreLog.logException(e.getMessage(), e);
            return null;
        }
    }

    /**
     * This builds an instance with no collaborators set and nothing queued, unlike the private
     * constructor.
     */
    protected WTDataCollector(final String name) {
    }

    public Map<String, Object> trackDetailedEvent(final String uri, final String destinationUri, final String eventName, final Map<String, String> additionalParams, String roomId) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildScreenViewEvent(uri, destinationUri, eventName, additionalParams, roomId);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this));
        return keyValuePairs;
    }

    /**
     * Unlike getConfigValue, this queues the lookup behind earlier tasks. It returns null after
     * shutdown.
     */
    public Future<?> getConfigValueAsync(final String configKey) {
        return submitTask(new WTTaskGetConfigValue(this, configKey));
    }

    /**
     * The order of setup matters. Config comes first because session and event store both take it.
     * Health status then feeds the event sender, which also receives this. This constructor
     * overwrites the static context and queues no tasks.
     */
    protected WTDataCollector(final Context context) {
        WTDataCollector.context    = context;
        this.config                = new WTConfig(context);
        WTCoreClientInfo.initialize(context);
        this.session              = new WTCoreSession(context, this.config);
        this.eventStore            = new WTCoreEventStore(context, this.config);
        WTCoreSendHealthStatus healthStatus = new WTCoreSendHealthStatus(context);
        this.httpClient            = new WTCoreHttpClient();
        this.eventSender          = new WTCoreEventSender(this, healthStatus);
    }

    public Map<String, Object> trackDetailedEventWithCategory(final String uri, final String destinationUri, final String eventName, final Map<String, String> additionalParams, String roomId, String category) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildConversionEvent(uri, destinationUri, eventName, additionalParams, roomId, category);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this));
        return keyValuePairs;
    }

    protected void setHttpClient(final WTCoreHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public Map<String, Object> trackEventWithProperties(final String category, final String action, final String label, final Map<String, String> additionalParams) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildButtonEvent(category, action, label, additionalParams);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this));
        return keyValuePairs;
    }

    public void setRcsMetadata(final String pathAlias, final String type) {
        submitTask(new WTCoreTaskSetRcsMetadata(pathAlias, type, this));
    }

    /**
     * The Future carries the task's result. It is null if the executor has been shut down.
     */
    public Future<?> appendSessionInfoToUrl(final String url) {
        return submitTask(new WTTaskAppendSessionInfoToUrl(this, url));
    }

    public Map<String, Object> trackEventWithObjects(final String uri, final String destinationUri, final Map<String, Object> additionalParams) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildCustomEvent(uri, destinationUri, additionalParams);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this));
        return keyValuePairs;
    }

    public Map<String, Object> trackSimpleEvent(final String uri, final Map<String, String> additionalParams) {
        return trackSimpleEventInternal(uri, additionalParams, false);
    }

    protected Map<String, Object> trackSimpleEventInternal(final String uri, final Map<String, String> additionalParams, boolean immediateQueue) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildActivityEndEvent(uri, additionalParams);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this, immediateQueue));
        return keyValuePairs;
    }

    public Map<String, Object> trackEventWithLabel(final String category, final String action, final String label, final Map<String, String> additionalParams, final String optValue) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildAdClickEvent(category, action, label, additionalParams, optValue);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this));
        return keyValuePairs;
    }

    public Map<String, Object> trackEventWithLabels(final String category, final String action, final String label, final Map<String, String> additionalParams, final String[] labelValues) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildAdImpressionEvent(category, action, label, additionalParams, labelValues);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this));
        return keyValuePairs;
    }

    public Map<String, Object> trackEventWithLabelAndValue(final String category, final String action, final String label, final Map<String, String> additionalParams, String labelValue, String value) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildSearchEvent(category, action, label, additionalParams, labelValue, value);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this));
        return keyValuePairs;
    }

    public Map<String, Object> trackEventWithFullDetails(final String category, final String action, final String label, final Map<String, String> additionalParams, String labelValue, String value, String moduleId, String category2) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildMediaEvent(category, action, label, additionalParams, labelValue, value, moduleId, category2);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this));
        return keyValuePairs;
    }

    public Map<String, Object> trackEventWithDetails(final String category, final String action, final String label, final Map<String, String> additionalParams, String labelValue, String value, String moduleId) {
        WTCoreKeyValuePairs keyValuePairs = WTCoreEventBuilder.buildProductViewEvent(category, action, label, additionalParams, labelValue, value, moduleId);
        submitTask(new WTCoreTaskProcessEvent(keyValuePairs, this));
        return keyValuePairs;
    }

    /**
     * This always asks for persistence.
     */
    protected boolean applyConfigSetting(final String key, final String value) {
        return setConfigSetting(key, value, true);
    }

    /**
     * The set task is queued whatever validate returns; the boolean only reports that result. Keys
     * that getEnum does not recognize skip validation and report true.
     */
    public boolean setConfigSetting(final String key, final String value, boolean persist) {
        WTCoreConfigSetting configSetting = WTCoreConfigSetting.getEnum(key);
        boolean allowedValue = true;
        if (configSetting != null) {
            allowedValue = configSetting.validate(value);
        }
        submitTask(new WTTaskSetConfigSetting(key, value, persist, this));
        return allowedValue;
    }

    /**
     * Reads the query of the launching intent's URI and returns early if there is none. Session
     * info is queued only when all three keys are present, as in
     * "wt_vtvs=a&wt_vt_f_tlh=b&wt_vtid=c".
     */
    public void processDeepLink(final Activity activity) {
        Uri intentData = activity.getIntent().getData();
        if (intentData == null) return;
        WTCoreKeyValuePairs urlParams = new WTCoreKeyValuePairs();
        urlParams.addQueryString(intentData.getEncodedQuery());
        if (urlParams.containsKey("wt_vtvs") && urlParams.containsKey("wt_vt_f_tlh") && urlParams.containsKey("wt_vtid")) {
            submitTask(new WTTaskSetSessionInfo(this, urlParams));
        }
    }

    protected void setSessionInfo(final String firstTimeHit, final String sessionType, final String visitorSession) {
        // These are the same three keys processDeepLink requires. firstTimeHit goes to wt_vtid,
        // sessionType to wt_vtvs, and visitorSession to wt_vt_f_tlh.
        WTCoreKeyValuePairs sessionPairs = new WTCoreKeyValuePairs();
        sessionPairs.put("wt_vtvs", sessionType);
        sessionPairs.put("wt_vt_f_tlh", visitorSession);
        sessionPairs.put("wt_vtid", firstTimeHit);
        submitTask(new WTTaskSetSessionInfo(this, sessionPairs));
    }

    /**
     * The caller blocks until the queued WTTaskAppendSessionInfoToUrl, and every task ahead of it,
     * has finished, and the result is cast to String. If the Future is null after shutdown, get
     * throws NullPointerException inside the try. So shutdown, interruption, task failure and a
     * non-String result all return null.
     */
    public String getConfigValueBlocking(final String configKey) {
        try {
            return (String) appendSessionInfoToUrl(configKey).get();
        } catch(Exception e) {
            return null;
        }
    }

	/**
	 * The resolved URL is used when the blocking lookup returns one; otherwise the original url is
	 * parsed.
	 */
	public void openUrl(final Activity activity, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        String targetUrl = getConfigValueBlocking(url);
        intent.setData(Uri.parse(targetUrl != null ? targetUrl : url));
        activity.startActivity(intent);
    }

	/**
	 * Enables JavaScript and builds a WTWebViewClient from the static context, so initialize must
	 * already have run. The client is attached through the instrumentation helper's
	 * setWebViewClient.
	 */
	public void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);

        WTWebViewClient webViewClient = new WTWebViewClient(context);
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
			NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
		}
    }

    /**
     * This lets other classes queue any WTTask on the same single worker. The Future is discarded.
     */
    public void runTask(final WTTask task) {
        submitTask(task);
    }
}
