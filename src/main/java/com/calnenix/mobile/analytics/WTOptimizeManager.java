package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WTOptimizeManager
 * 
 * Main entry point of the mobile optimization feature, kept as a singleton.
 */
@NBSInstrumented
public class WTOptimizeManager implements Cloneable {

	private static Application application = null;

	private static WTOptimizeManager stashedInstance = null;
	/**
	 * Holder of the singleton instance.
	 */
	private static class SingletonHolder {
		/**
		 * Built with the dummy-argument constructor, so the no-argument constructor's work
		 * (creating the store, starting tasks) does not run for this instance. Its fields stay
		 * null until the setters or the lazy getters fill them.
		 */
		private static WTOptimizeManager instance = new WTOptimizeManager(null);
	}

	/**
	 * Lightweight constructor used for the singleton instance
	 */
	protected WTOptimizeManager( String aDummyValue ) { }

	/**
	 * Return the singleton instance of this class
	 */
	protected static WTOptimizeManager getInstance( ) {
		// The holder class is loaded on the first call here, so the instance is created lazily and
		// once. After stashInstance this returns null until restoreInstance runs.
		return SingletonHolder.instance;
	}
	
	/**
	 * Context is the android context in which this library is running.
	 */
	private static Context appContext;

	private static WTOptimizeActivityLifecycleCallbacks activityLifecycleCallbacks;

	/**
	 * Configuration for optimize feature.
	 */
	private WTConfig config = null;
	/**
	 * Storage used by optimization protocol
	 */
	private WTOptStore store = null;

	/**
	 * Communication layer
	 */
	private WTOptAPIManager apiManager = null;

	/**
	 * Imported client info
	 */
	private WTOptProtectedImportClientInfo importClientInfo = null;

	/**
	 * Data injection/collection layer
	 */
	private WTDataCollector dataCollector = null;

	/**
	 * Last page view object 
	 */
	private Object lastPageViewObject = null;

	/**
	 * Callbacks of running poll tasks, keyed by task.
	 */
	private Map<WTOptTaskPollServer, ICompletionCallback> pollCallbacks = new HashMap<WTOptTaskPollServer, ICompletionCallback>();

	/**
	 * Private constructor to prevent anybody from instantiating.
	 */
	private WTOptimizeManager() {
		// Needs appContext to be set first, through setContext or registerLifecycle, or this
		// throws NullPointerException.
		store = new WTOptStore(appContext.getApplicationContext());
		if (application != null) {
			dataCollector = WTDataCollector.getInstance();
			// Tasks start only when an application is set and the "TESTING" preference is off.
			if (!isTesting()) {
				initializeTasks(true);
			}
		}
	}

	/**
	 * Stash any existing instance of this class so that we can later recreate it from the stashed instance
	 */
	static void stashInstance() {
		try {
			// Object.clone is shallow, so the stash shares the store, collector, executor, maps
			// and helpers with the live instance. Nulling the holder means every getInstance()
			// caller sees null until restore.
			stashedInstance = (WTOptimizeManager) SingletonHolder.instance.clone();
			SingletonHolder.instance = null;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Return the stashedInstance to its place inside of SingletonHolder
	 */
	static void restoreInstance() {
		if (stashedInstance != null) {
			try {
				// The stash is cloned again rather than reinstated, and it is cleared only when
				// the clone succeeds. A failed clone leaves the stash in place and the holder
				// unchanged.
				SingletonHolder.instance = (WTOptimizeManager) (stashedInstance.clone());
				stashedInstance = null;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Return the activity lifecycle callbacks, creating them on first use
	 * @return the activity lifecycle callbacks
	 */
	protected static synchronized Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
		if (activityLifecycleCallbacks == null)
			activityLifecycleCallbacks = new WTOptimizeActivityLifecycleCallbacks();

		return activityLifecycleCallbacks;
	}

	/**
	 * Return the appropriate application context
	 */
	protected static Context getContext() {
		return appContext;
	}
	/**
	 * Check if we currently have a stashed instance
	 * @return true if stash is empty otherwise false
	 */
	static boolean isStashEmpty() {
		return stashedInstance == null;
	}

	/**
	 * Check if we are currently in testing mode. We do this via the shared preference interface
	 * @return true if we are currently in testing mode. Otherwise false
	 */
	private boolean isTesting() {
		// Reads the preferences file named after the package. A missing "TESTING" key counts as
		// false.
		SharedPreferences prefs = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
		return prefs != null && prefs.getBoolean("TESTING", false);
	}

	/**
	 * Build the javascript URL that writes the stored cookies into a web view
	 * @return the script, or null if there are no cookies or they can't be converted
	 */
	private String buildCookieScript() {
		Map<String, Object> cookiesData = store.getCookies();

		JSONObject jobject = new JSONObject();
		JSONObject transformed = WTCoreMapToJsonHelper.toJson(cookiesData);

		// Null or empty cookies yield null. The JSON is converted first, but it is used only when
		// there is at least one cookie.
		if (cookiesData != null && cookiesData.size() > 0) {
			try {
				jobject.put("cookies", transformed);
			} catch (JSONException e) {
				WTCoreLog.error("transformCookiesIntoJson exception:" + e.getMessage());
				return null;
			}
			// The cookie JSON becomes the argument of a javascript: URL that calls
			// writeJSONCookies in the page.
			return String.format("javascript:writeJSONCookies(%s)", NBSJSONObjectInstrumentation.toString(jobject));
		}
		return null;
	}

	protected void shutdownExecutor() {
		executor.shutdown();
	}
	/**
	 * Get the long value for stored persistent 'last update' timestamp
	 */
	public long getStoredLastUpdate() { return store.getLastUpdate(); }

	/**
	 * Get the long value for stored persistent `Total test count'
	 */
	public long getStoredTestCount() {return  store.getTestCount(); }

	/**
	 * Build the optimize events, hand them to the data collector and clear the test cache
	 */
	public void sendPendingEvents() {
		//build the event
		WTDataCollector dataCollector = WTDataCollector.getInstance();
		int version = dataCollector.getConfig().getDcApiVersion();
		// With API version 3 and no events, the method returns early and the test cache is kept.
		// Every other path clears it after queuing the events.
		if (3 == version) {
			List<WTCoreKeyValuePairs> events = WTCoreEventBuilder.buildOptimizeTestEvents();
			if (events != null &&  !events.isEmpty()) {
				for (WTCoreKeyValuePairs e : events) {
					dataCollector.runTask(new WTCoreTaskProcessEvent(e, dataCollector));
				}
			} else {
				return;
			}
		} else {
			WTCoreKeyValuePairs event = WTCoreEventBuilder.buildOptimizeTestViewEvent();
			dataCollector.runTask(new WTCoreTaskProcessEvent(event, dataCollector));
		}
		// Cleared only after the events are queued, so the builders above still see the cached
		// tests.
		testCache.clear();
	}

	/**
	 * Clear last page view object
	 */
	public void clearLastPageViewObject() {
		lastPageViewObject = null;
	}

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Observable for clients to listen for the FactorIsReady event.
	 */
	class FactorIsReadyHelper extends Observable {
		public void notifyFactorReady(Object factorObject) {
			// Observable only notifies after setChanged, so this call must come before
			// notifyObservers.
			setChanged();
			notifyObservers(factorObject);
			clearChanged();
		}
	}

	/**
	 * clientRegistry for WTFactorIsReady event. Clients register objects here
	 */
	private final FactorIsReadyHelper factorIsReadyHelper = new FactorIsReadyHelper();

	/**
	 * Observable notified when a conversion was inserted
	 */
	class ConversionInsertHelper extends Observable {
		public void notifyConversionInserted(WTOptConversion conversion) {
			setChanged();
			notifyObservers(conversion);
			clearChanged();
		}
	}

	private final ConversionInsertHelper conversionInsertHelper = new ConversionInsertHelper();


	class ConversionDeleteHelper extends Observable {
		public void notifyConversionDeleted(WTOptConversion conversion) {
			setChanged();
			notifyObservers(conversion);
			clearChanged();
		}
	}
	private final ConversionDeleteHelper conversionDeleteHelper = new ConversionDeleteHelper();

	class ConversionSendHelper extends Observable {
		public void notifyConversionSent(WTOptConversion conversion) {
			setChanged();
			notifyObservers(conversion);
			clearChanged();
		}
	}
	private final ConversionSendHelper conversionSendHelper = new ConversionSendHelper();

	class ProjectInsertHelper extends Observable {
		public void notifyProjectInserted(WTOptProject project) {
			setChanged();
			notifyObservers(project);
			clearChanged();
		}
	}

	private final ProjectInsertHelper projectInsertHelper = new ProjectInsertHelper();
	private Map<WTWebViewClient, ConversionInfoBean> webViewClientInfo = new HashMap<WTWebViewClient, ConversionInfoBean>();
	private WTWebViewClient.OnPageLoadedCallback pageLoadedCallback = new onPageLoadedCallback();
	private WTCoreRcsMonitor rcsMonitor = null;

	private Map<String, Map<String, Map<String, Object>>> testCache = new HashMap<String, Map<String, Map<String, Object>>>();

	/**
	 * Dispatch/Notify our client that such and such a notification has occured
	 * @param notificationType
	 * @param additionalContent
	 */
	protected void dispatchNotification(String notificationType, Object additionalContent) {

		// A null type throws NullPointerException. An empty or unknown type is ignored.
		if (!notificationType.isEmpty()) {
			if (notificationType.equals("WTFactorIsReady")) {

				// prepare to construct runnable class which calls Notify
				class AsyncFactorNotificationTask implements Runnable {
					Object payload;

					public AsyncFactorNotificationTask(Object payload) {
						this.payload = payload;
					}

					@Override
					public void run() {
						factorIsReadyHelper.notifyFactorReady(payload);
					}
				}

				// All notifications go through one single-thread executor, so observers run off
				// the caller's thread, one at a time, in submit order. Any exception thrown in
				// run, such as a failed payload cast, is held in the discarded Future and never
				// reaches the caller.
				executor.submit(new AsyncFactorNotificationTask(additionalContent));

			} else if (notificationType.equals("WTConversionWasInserted")) {
				class AsyncConversionInsertNotificationTask implements Runnable {
					Object payload;

					public AsyncConversionInsertNotificationTask(Object payload) { this.payload = payload; }

					@Override
					public void run() {
						conversionInsertHelper.notifyConversionInserted((WTOptConversion)payload);
					}
				}

				executor.submit(new AsyncConversionInsertNotificationTask(additionalContent));
				
			} else if (notificationType.equals("WTConversionWasSent")) {
				class AsyncConversionSendNotificationTask implements Runnable {
					Object payload;

					public AsyncConversionSendNotificationTask(Object payload) { this.payload = payload; }

					@Override
					public void run() {
						conversionSendHelper.notifyConversionSent((WTOptConversion)payload);
					}
				}

				executor.submit(new AsyncConversionSendNotificationTask(additionalContent));
			} else if (notificationType.equals("WTConversionWasDeleted")) {
				class AsyncConversionDeleteNotificationTask implements Runnable {
					Object payload;

					public AsyncConversionDeleteNotificationTask(Object payload) { this.payload = payload; }

					@Override
					public void run() {
						conversionDeleteHelper.notifyConversionDeleted((WTOptConversion)payload);
					}
				}

				executor.submit(new AsyncConversionDeleteNotificationTask(additionalContent));
			} else if (notificationType.equals("WTProjectWasInserted")) {
				class AsyncProjectInsertNotificationTask implements Runnable {
					Object payload;

					public AsyncProjectInsertNotificationTask(Object payload) { this.payload = payload; }

					@Override
					public void run() {
						projectInsertHelper.notifyProjectInserted((WTOptProject) payload);
					}
				}

				executor.submit(new AsyncProjectInsertNotificationTask(additionalContent));
			}
		}
	}

	/**
	 * Return an instance of our APIManager
	 */
	protected WTOptAPIManager getApiManager() {
		// These accessors read and write the current singleton, not the receiver. After a stash
		// they act on whatever instance getInstance returns.
		return getInstance().apiManager;
	}
	
	/**
	 * Return client import info 
	 */
	protected WTOptProtectedImportClientInfo getImportClientInfo() {
		return importClientInfo;
	}
	

	/**
	 ** Return our instance of DataCollector. This function fetches one if we don't have it yet.
	 */
	public WTDataCollector getDataCollector() {
		if (getInstance().dataCollector == null) {
			getInstance().dataCollector = WTDataCollector.getInstance();
		}
		return getInstance().dataCollector;
	}

	/**
	 * Return our instance of WTConfig if we have one. This function makes one if we don't.
	 * @return - if we have an instance of WTConfig  
	 */
	public WTConfig getConfig() {
		// Created lazily, and only once a context exists. Without one this returns null.
		if (getInstance().config == null && appContext != null) {
			getInstance().config = new WTConfig(appContext);
		}

		return getInstance().config;
	}

	private WTCoreHttpClient httpClient;

	// Made on first use, as the config and store are: WTApplication.onCreate wires no client.
	protected WTCoreHttpClient getHttpClient() { if (httpClient == null) httpClient = new WTCoreHttpClient(); return httpClient; }
	/**
	 * Return the store instance owned by this object. If it doesn't exist this function will create one for us
	 */
	public WTOptStore getStore() {
		// Same lazy rule as getConfig. Returns null while no context is set.
		if (getInstance().store == null && appContext != null) {
			getInstance().store = new WTOptStore(appContext);
		}

		return getInstance().store;
	}

	public Map<String, Map<String, Map<String, Object>>> getTestCache() {
		return testCache;
	}

	public static WTOptimizeManager initialize(Application app) {
		if (app != null) {
			registerLifecycle(app);
		}
		return getInstance();
	}

	public void trackWebView(Object webView) {

		// Only real WebView objects are set up, and only while the collector is running.
		if (!dataCollector.isShutdown() && webView instanceof WebView)
			setupWebView(webView);
	}


	// Setters
	//--------------------
	protected void setImportClientInfo(WTOptProtectedImportClientInfo protectedImportClientInfo) {
		getInstance().importClientInfo = protectedImportClientInfo;
	}
	protected void setConfig(WTConfig config) {
		getInstance().config = config;
	}
	protected void setStore(WTOptStore store) {
		getInstance().store = store;
	}

	protected void setApiManager(WTOptAPIManager apiManager) {
		getInstance().apiManager = apiManager;
	}
	protected void setDataCollector(WTDataCollector dataCollector) {
		getInstance().dataCollector = dataCollector;
	}

	//---------------------

	protected static void setContext(Context context) {
		// The application context is stored, so no activity is held by this static field.
		appContext = context.getApplicationContext();
	}

	void initializeTasks(boolean async) {
		//Load persistent assets
		final WTOptTaskLoadConfig configTask = new WTOptTaskLoadConfig();
		//Initialize Optimize
		final WTOptTaskInitialize initializeTask = new WTOptTaskInitialize();
		// The flag passed in is stored on the task as its "initialized" value.
		initializeTask.initialized = async;

		if (async) {
			dataCollector.runTask(configTask);
			dataCollector.runTask(initializeTask);
		} else {
			configTask.loadConfig();
			initializeTask.initializeServices();
		}
	}

	protected void downloadImage(final URL imageUrl,
			final WTOptTaskDownloadImage.ICompletionCallback aCallback) {

		try {
			final WTOptTaskDownloadImage downloadImageTask = new WTOptTaskDownloadImage();
			downloadImageTask.imageUrl = imageUrl;
			downloadImageTask.callback = aCallback;
			// Exceptions thrown while starting the download are printed and swallowed, so the
			// callback may never be called.
			downloadImageTask.execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ArrayList<WTOptFactor> getFactors(String testAlias) {
		return store.getValidFactors(testAlias);
	}

	/**
	 * Get the long value for stored persistent 'last updated' timestamp
	 * @return stored updated timestamp
	 */
	public long getStoredLastUpdated() { return store.getLastUpdated(); }


	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected static synchronized void registerLifecycle(Application application) {

		// Only the first application's context is kept. Later calls do not replace it.
		if (appContext == null)
			appContext = application.getApplicationContext();

		// Registration needs API 14 or later. getActivityLifecycleCallbacks fills the field, so
		// the callbacks are registered only once per process.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && activityLifecycleCallbacks == null) {
			application.registerActivityLifecycleCallbacks(getActivityLifecycleCallbacks());
		}

		WTDataCollector.initialize(application);
	}

	public WTCoreKeyValuePairs trackConversion(String testAlias, String conversionName, String data) {
		final WTOptConversion conversion = new WTOptConversion();
		conversion.test = store.getTest(testAlias);
		// A missing test or project returns null and sends nothing.
		if (null == conversion.test)
			return null;
		conversion.project = conversion.test.project;
		if (null == conversion.project)
			return null;
		conversion.label = conversionName;
		conversion.conversionPointName = data;
		conversion.conversionType = WTOptConversion.WTConversionType.WTConversionTypeNormal;

		return sendConversionEvent(conversion);
	}

	protected WTCoreKeyValuePairs sendConversionEvent(WTOptConversion conversion)  {
		WTCoreKeyValuePairs event = WTCoreEventBuilder.buildOptConversionEvent(conversion);
		WTCoreTaskProcessEvent task = new WTCoreTaskProcessEvent(event, dataCollector, false);
		dataCollector.runTask(task);
		return event;
	}

	protected boolean enablePageViewConversion(WTWebViewClient webViewClient, String testAlias, String pageName) {
		// Null or empty arguments are rejected before the client is touched. A second call for the
		// same client replaces its stored test and page name.
		if (testAlias == null || pageName == null || testAlias.isEmpty() || pageName.isEmpty()) {
			WTCoreLog.error("Failed to enable track page view conversion in WebView!");
			return false;
		}

		webViewClient.setOnPageLoadedCallback(pageLoadedCallback);
		webViewClientInfo.put(webViewClient, new ConversionInfoBean(testAlias, pageName));
		return true;
	}

	public WTCoreKeyValuePairs trackPageView(Object sender, String testAlias, String pageName) {
		
		// Repeated calls with the same sender are ignored. lastPageViewObject is updated only
		// after the test and its project are found, so a failed lookup does not block a later try
		// with that sender.
		if (lastPageViewObject != sender) {
			WTOptTest test= store.getTest(testAlias);
			if(test == null || test.project == null){
				return null;
			}
			
			// The test's cookie is removed before the page-view event is built.
			store.removeCookie(testAlias);
			lastPageViewObject = sender;
			final WTOptConversion conversion = new WTOptConversion();
			conversion.test = test;
			conversion.project=test.project;
			conversion.testAlias=testAlias;
			conversion.conversionType = WTOptConversion.WTConversionType.WTConversionTypePageView;
			conversion.label=pageName;
			conversion.conversionPointName=null;
			
			WTCoreKeyValuePairs event = WTCoreEventBuilder.buildOptConversionEvent(conversion);
			WTCoreTaskProcessEvent task = new WTCoreTaskProcessEvent(event, dataCollector, false);
			dataCollector.runTask(task);
			return event;
		}
		return null;
	}

	/**
	 * Receives the tests fetched by fetchInMomentTests, or an error.
	 */
	public interface ICompletionCallback {
		void onCompleted(List<WTOptTest> someTests, String error);
	}

	public void fetchInMomentTests(String imtTestsUrl, WTCoreKeyValuePairs params, final ICompletionCallback callback) {
		String accountGuid = WTDataCollector.getInstance().getConfigValue("wt_opt_account_guid");
		// With no account GUID the method returns without calling the callback at all.
		if (accountGuid == null || accountGuid.length() == 0) {
			WTCoreLog.error("Missing Account GUID");
			return;
		}

		final WTOptTaskPollServer task = new WTOptTaskPollServer(this);
		// The task is the key that later finds the caller's callback in onProject.
		pollCallbacks.put(task, callback);

		task.url = imtTestsUrl;
		task.data = params;
		task.callback = new WTOptTaskPollServer.ICompletionCallback() {
			@Override
			public void onProject(WTOptTaskPollServer owner, WTOptProject project, String error) {

				ICompletionCallback listener = pollCallbacks.get(owner);
				//tell our listener(s) that something went wrong
				if (error != null && !error.isEmpty()) {
					WTCoreLog.error("Error fetching in the moment tests:" + error);
					if (listener != null) {
						listener.onCompleted(null, error);
					}
				} else {
					//the fetch was successful, but we need to ensure the images are loaded
					//before reporting completion to callback
					if (listener != null) {
						// On success, completion waits for the factor downloads. A null project
						// leaves the task's tests unset.
						WTOptTaskWaitForFactorDownloads task = new WTOptTaskWaitForFactorDownloads();
						if (project != null) {
							task.tests = project.tests;
						}

						task.callback = new WTOptTaskWaitForFactorDownloads.ICompletionCallback() {
							@Override
							public void onTestsReady(List<WTOptTest> tests, String error) {
								if (error != null && ! error.isEmpty()) {
									listener.onCompleted(null, error);
								} else {
									listener.onCompleted(tests, null);
								}
							}
						};
						dataCollector.runTask(task);
					}
				}
			}

			@Override
			public void onProjects(WTOptTaskPollServer owner, List<WTOptProject> projects, String error) {
				WTCoreLog.debug("All Projects Completed.");
			}
		};
		dataCollector.runTask(task);
	}

	private void setupWebView(Object webView) {
		WebView wValue = (WebView) webView;
		// The page can call someCallback through the name "HTMLOUT".
		wValue.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
		String aScript = buildCookieScript();
		wValue.loadUrl(aScript);
	}

	protected void setRcsMonitor(WTCoreRcsMonitor rcsMonitor) {
		this.rcsMonitor = rcsMonitor;
	}

	protected void setHttpClient(WTCoreHttpClient httpClient) {
		this.httpClient = httpClient;
	}

	public void setTestCache(Map<String, Map<String, Map<String, Object>>> testCache) {
		this.testCache = testCache;
	}

	class onPageLoadedCallback implements WTWebViewClient.OnPageLoadedCallback {

		@Override
		public void onPageLoaded(WebView webView, String url, WTWebViewClient client) {
			// Clients that were never enabled have no bean and are skipped.
			ConversionInfoBean bean = webViewClientInfo.get(client);
			if (bean != null) {
				trackPageView(webView, bean.testId, bean.pageName);
			}
		}
	}

	private class ConversionInfoBean {
		String testId;
		String pageName;

		ConversionInfoBean(String testId, String pageName) {
			this.testId = testId;
			this.pageName = pageName;
		}
	}

	private class MyJavaScriptInterface {

		@JavascriptInterface
		public void someCallback(String html) {
			WTCoreLog.debug("msg from js Interface:" + html);
		}
	}



	static View.OnClickListener getClickListener(View view) {
		View.OnClickListener listener = null;
		Class viewClass;
		Field listenerField;
		try {
			viewClass = Class.forName("android.view.View");

			Object listenerInfo = null;
			// Reads hidden View fields by reflection. Any missing field, class or access failure
			// is logged and gives null.
			listenerField = viewClass.getDeclaredField("mListenerInfo");
			if (listenerField != null) {
				listenerField.setAccessible(true);
				listenerInfo = listenerField.get(view);
			}

			Class listenerInfoCls = Class.forName("android.view.View$ListenerInfo");
			listenerField = listenerInfoCls.getDeclaredField("mOnClickListener");
			// listenerInfo is null when the view has never had a listener set, and the result is
			// then null.
			if (listenerField != null && listenerInfo != null) {
				listener = (View.OnClickListener) listenerField.get(listenerInfo);
			}
		} catch (NoSuchFieldException e) {
			WTCoreLog.error("Reflection: No Such Field: " + e.getMessage());
		} catch (IllegalAccessException e) {

			WTCoreLog.error("Reflection: Illegal Access:" + e.getMessage());
		} catch (ClassNotFoundException e) {

			WTCoreLog.error("Reflection: Class Not Found:" + e.getMessage());
		}

		return listener;
	}



}
