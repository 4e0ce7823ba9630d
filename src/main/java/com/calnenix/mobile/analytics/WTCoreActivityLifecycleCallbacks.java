/*
 * Sends an automatic analytics event at four activity lifecycle steps, named after the activity's
 * simple class name, and suppresses them while an activity is being recreated for a configuration
 * change. Start sends a screen view, resume a custom event, pause a timed event and stop a simple
 * event. A single flag, shared by all activities using this instance, carries the configuration
 * change from the old activity to the new one through the saved-state bundle.
 */
package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.util.Map;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class WTCoreActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final String tag = WTCoreActivityLifecycleCallbacks.class.getSimpleName();
    /**
     * On a rotation, pause and save both read true, stop skips its event, destroy resets the flag,
     * and the new activity's create reads true back from the bundle, so its start and resume send
     * nothing; the next pause reads false again.
     */
    private boolean isConfigurationChanged = false;

    @Override
    public void onActivityDestroyed(Activity activity) {
        WTCoreLog.debug(tag + " .onActivityDestroyed(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);
        // Cleared so a stale true does not silence an unrelated activity; a recreated activity
        // gets the value back from its bundle instead.
        isConfigurationChanged = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the value stored by onActivitySaveInstanceState; a bundle without the key
            // yields false.
            isConfigurationChanged = savedInstanceState.getBoolean("isConfigurationChanged");
            WTCoreLog.debug(tag + " .onActivityCreated retreived isConfigurationChanged: " + isConfigurationChanged);
        } else {
            isConfigurationChanged = false;
        }

        WTCoreLog.debug(tag + " .onActivityCreated(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Updated on every pause, which is what turns the flag back to false once a recreated
        // activity is paused normally.
        isConfigurationChanged = activity.isChangingConfigurations();

        WTCoreLog.debug(tag + " .onActivityPaused(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);

        if (!isConfigurationChanged) {
            // send DC timed event
            WTDataCollector.getInstance().trackTimedEventInternal(activity.getClass().getSimpleName(), null, true);
        } else {
            WTCoreLog.debug(tag + " .onActivityPaused(" + activity.getClass().getSimpleName() + ") automatic DC skipped due to a configuration change event.");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        WTCoreLog.debug(tag + " .onActivityResumed(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);

        if (!isConfigurationChanged) {
            // send DC resume event
            WTDataCollector.getInstance().trackCustomEventInternal(activity.getClass().getSimpleName(), null, true);
        } else {
            WTCoreLog.debug(tag + " .onActivityResumed(" + activity.getClass().getSimpleName() + ") automatic DC skipped due to the configuration change event.");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        isConfigurationChanged = activity.isChangingConfigurations();

        // Stored in the bundle because onActivityDestroyed resets the field before the new
        // instance is created.
        outState.putBoolean("isConfigurationChanged", isConfigurationChanged);
        WTCoreLog.debug(tag + " .onActivitySaveInstanceState(" + activity.getClass().getSimpleName() + ", outState) retreieved isConfigurationChanged: " + isConfigurationChanged);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        WTCoreLog.debug(tag + " .onActivityStarted(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);

        if (!isConfigurationChanged) {
            // send DC view event
            WTDataCollector.getInstance().trackScreenViewInternal(activity.getClass().getSimpleName(), null, true);

        } else {
            WTCoreLog.debug(tag + " .onActivityStarted(" + activity.getClass().getSimpleName() + ") automatic DC skipped due to the configuration change event.");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        WTCoreLog.debug(tag + " .onActivityStopped(" + activity.getClass().getSimpleName() + "), isConfigurationChanged: " + isConfigurationChanged);

        if (!isConfigurationChanged) {
            // The cast fixes the parameter type that the null argument is passed as.
            WTDataCollector.getInstance().trackSimpleEventInternal(activity.getClass().getSimpleName(), (Map<String, String>) null, true);
        } else {
            WTCoreLog.debug(tag + " .onActivityStopped(" + activity.getClass().getSimpleName() + ") automatic DC skipped due to a configuration change event.");
        }
    }
}
