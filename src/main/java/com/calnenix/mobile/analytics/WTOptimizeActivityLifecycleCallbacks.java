package com.calnenix.mobile.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps WTApplication's current activity, polls for tests only while an activity is in front, and
 * sends the test views collected on a screen when it is left.
 */
class WTOptimizeActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The one instance, shared with WTOptimizeManager so it is registered only once.
     */
    protected static Application.ActivityLifecycleCallbacks getInstance() {
        // The instance is taken from WTOptimizeManager, so the same callbacks are never registered
        // twice.
        return WTOptimizeManager.getActivityLifecycleCallbacks();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        WTApplication.setCurrentActivity(activity);
        // Polling resumes on every resume, including a return from the background.
        WTOptAPIManager apiManager = WTOptimizeManager.getInstance().getApiManager();
        if (apiManager != null) {
            apiManager.resumePolling();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        WTOptimizeManager manager = WTOptimizeManager.getInstance();
        if (manager.getApiManager() != null) {
            manager.getApiManager().pausePolling();
        }
        // Test views are sent only when a collector exists and the cache holds something.
        if (WTDataCollector.getInstance() != null && !manager.getTestCache().isEmpty()) {
            manager.sendPendingEvents();
        }
        // Cleared on every pause, so the next screen starts without the last page view.
        manager.clearLastPageViewObject();
    }

    /**
     * Only resume and pause act; the other callbacks do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }
}
