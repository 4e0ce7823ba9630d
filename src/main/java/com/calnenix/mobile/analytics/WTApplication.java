/*
 * Wires the SDK together when the process starts, then shows a spinner over the first activity
 * until Optimize tests are ready and the UI can be refreshed with them. onCreate configures the
 * shared Optimize manager and data collector, starts a forced test-cache download whose callback
 * sets optimizeLoaded, and launches two background threads: one waits for an activity to host the
 * spinner, the other polls for the download and then messages uiHandler. The handler, on the UI
 * thread, checks the stored factors through ensureOptimizeReady, refreshes every Optimize view in
 * the current window and removes the spinner. The static fields are shared by these threads and by
 * setCurrentActivity.
 */
package com.calnenix.mobile.analytics;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WTApplication extends Application {

    /**
     * Rebuilt by collectUiViews on each refresh and read right after by the handler; being static,
     * one list serves the whole process.
     */
    private static ArrayList<WTIOptimizeUIView> uiViews;
    /**
     * Created in onCreate and stays null until createHandler runs, which is why waitForOptimize
     * checks it before sending.
     */
    private static Handler uiHandler;
    /**
     * Set from outside through setCurrentActivity; both background threads and the handler read
     * it, and the spinner thread loops until it is non-null.
     */
    private static Activity currentActivity;
    /**
     * Holds only the latest dialog made by showProgressDialog, which is the only one
     * dismissProgressDialog can close.
     */
    private static ProgressDialog progressDialog;
    /**
     * Written by the download callback and read by the waiter thread and ensureOptimizeReady; it
     * becomes true only after a download returns a non-null project list with no error string.
     */
    private boolean optimizeLoaded = false;

    /**
     * <p>Initializes the Optimize manager and automatic data collection, applies the params provided by
     * {@link #getInitialParams() getInitialParams} and starts updating the test cache.</p>
     *
     * <p>To extend WTApplication make sure to have your application's manifest file point to the extended class.</p>
     */
    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(WTOptimizeActivityLifecycleCallbacks.getInstance());

        WTOptimizeManager.initialize(this);
        WTDataCollector.initialize(this);
        final Context context = this.getApplicationContext();
        WTOptimizeManager.setContext(context);
        WTConfig config = new WTConfig(context);
        WTOptimizeManager.getInstance().setConfig(config);
        WTOptimizeManager.getInstance().setStore(new WTOptStore(context));
        WTOptimizeManager.getInstance().setDataCollector(WTDataCollector.getInstance());
        WTOptimizeManager.getInstance().setApiManager(new WTOptAPIManager(config));
        WTOptimizeManager.getInstance().setImportClientInfo(new WTOptProtectedImportClientInfo((context)));

        sendInitialParams();
        WTDataCollector.getInstance().trackEvent(WTCoreClientInfo.getApplicationName(this), null, true);

        // Polls every 10 ms until an activity is registered, then builds the spinner on that
        // activity's UI thread, since a dialog needs an activity window and UI work must run on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //Wait for currentActivity to be set
                while (currentActivity == null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        WTCoreLog.error("Waiter thread exception: ", e);
                    }
                }
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(currentActivity);
                    }
                });
            }
        }).start();
        // Must run here on the main thread: the no-argument Handler constructor binds to the
        // calling thread's looper, so handleMessage later runs on the main thread.
        createHandler();
        if(!WTOptimizeManager.isStashEmpty()) {
            WTOptimizeManager.restoreInstance();
        }
        WTOptimizeManager manager = WTOptimizeManager.initialize(this);
        WTTaskUpdateTestCache updateTestTask = new WTTaskUpdateTestCache();
        String cacheFileName = "temp";
        updateTestTask.cacheName = cacheFileName;
        optimizeLoaded = false;
        // A non-null third argument is treated as failure: the stash, if any, is restored and
        // optimizeLoaded stays false, so the waiter runs out its full timeout; a null list without
        // an error also leaves it false.
        updateTestTask.completionCallback = new WTTaskUpdateTestCache.ICompletionCallback() {
            @Override
            public void onComplete(WTOptTaskPollServer optTaskPollServer, List<WTOptProject> list, String s) {
                if(s != null) {
                    if (!WTOptimizeManager.isStashEmpty()) {
                        WTOptimizeManager.restoreInstance();
                    }
                } else if(list != null){
                    optimizeLoaded = true;
                }
            }

            @Override
            public void onProjectComplete(WTOptTaskPollServer optTaskPollServer, WTOptProject wtOptProject, String s) {

            }
        };
        updateTestTask.forceDownload = true;
        manager.getDataCollector().runTask(updateTestTask);

        // Started last so the callback and restored state above are in place before the waiter
        // begins polling.
        startWaiterThread();
    }

    private void startWaiterThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                waitForOptimize();
            }
        }).start();
    }

    private void waitForOptimize() {
        if(!WTOptimizeManager.isStashEmpty()) {
            WTOptimizeManager.restoreInstance();
        }
        WTOptStore sharedPreferences = WTOptimizeManager.getInstance().getStore();
        // The timeout is spent in 100 ms steps: with 3000 the loop checks at most 30 times, at
        // 3000, 2900 and so on down to 100, then exits at 0; the step is subtracted before
        // sleeping, so an interrupted sleep still uses up its share.
        long millisWait =  (long)WTCoreConfigSetting.OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS.getParsedValue();

        while(1 < millisWait) {
            if((optimizeLoaded && sharedPreferences.hasTempFactors())) {
                break;
            } else {
                try {
                    millisWait -= 100;
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    WTCoreLog.error("Waiter thread exception: ", e);
                }
            }
        }
        // Sent after both success and timeout; ensureOptimizeReady then decides whether to apply
        // new tests, restart the activity or keep the stored ones.
        if(uiHandler != null) uiHandler.sendEmptyMessage(0);
    }

    private void createHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage (Message handlerMessage){
                // With no activity set yet (a slow launch or a background start) there is nothing
                // to refresh.
                if (currentActivity == null) {
                    return;
                }
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views are refreshed only when ensureOptimizeReady reports true; on the
                        // false path restartActivity has already dismissed the spinner.
                        if (ensureOptimizeReady() && currentActivity != null) {
                            // Starts a fresh list from the window's root view, so views from
                            // earlier screens are not refreshed again.
                            collectUiViews(currentActivity.getWindow().getDecorView().getRootView(), true);
                            for(WTIOptimizeUIView uiView: uiViews){
                                uiView.refresh();
                                applyClickListener(uiView);
                            }
                            dismissProgressDialog();
                        }
                    }
                });
            }
        };
    }

    /**
     * <p>Shuts down the Optimize manager and sends the termination event.</p>
     *
     * <p>Called when the application is terminating. It is not guaranteed to be called in production environments.</p>
     */
    @Override
    public void onTerminate() {
        WTOptimizeManager.getInstance().shutdownExecutor();
        WTDataCollector.getInstance().trackContentEvent(WTCoreClientInfo.getApplicationName(this), null, true);
        super.onTerminate();
    }


    /**
     * <p>Override this to pass initialization parameters to the SDK.</p>
     *
     * @return a map of KVPs that will set CalneNix SDK settings and configuration at runtime, or null for none.
     */
    public Map<String, String> getInitialParams() {
        // The default null makes sendInitialParams apply nothing.
        return null;
    }


    public static void dismissProgressDialog(){
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Each call makes a new dialog and overwrites the static reference; it is shown only when it
     * has a window and is not cancelable, so it stays up until dismissProgressDialog closes it.
     */
    public static void showProgressDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity, R.style.Theme_AppCompat_Dialog);
        Window window = progressDialog.getWindow();
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    /**
     * Walks the view tree depth first, parent before children; only the top call passes true to
     * start a new list, and recursive calls pass false so they append to the same static list in
     * child order.
     */
    private static ArrayList<WTIOptimizeUIView> collectUiViews(View v, boolean b) {
        if(b) uiViews = new ArrayList<>();
        if (v instanceof WTIOptimizeUIView) {
            uiViews.add((WTIOptimizeUIView)v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                collectUiViews(child, false);
            }
        }
        return uiViews;
    }

    private void sendInitialParams() {
        Map<String, String> initialParams = getInitialParams();

        if (initialParams != null) {
            for (String key : initialParams.keySet()) {
                WTDataCollector.getInstance().applyConfigSetting(key, initialParams.get(key));
            }
        }
    }

    /**
     * Returns true without touching the store when a stash exists. With no stash, fresh temporary
     * factors from this session are committed via finishUpdate; with no current factors, or when
     * an update is needed (after clearing the store), the activity restarts and false is returned;
     * otherwise the stored tests are kept.
     */
    private boolean ensureOptimizeReady(){
        boolean status = true;
        if(WTOptimizeManager.isStashEmpty()) {
            WTOptStore sharedPreferences = WTOptimizeManager.getInstance().getStore();
            if(sharedPreferences.hasTempFactors() && optimizeLoaded) { // a temporary test was downloaded during this session
                sharedPreferences.finishUpdate();
            } else if(!sharedPreferences.hasCurrentFactors()){
                restartActivity(currentActivity);
                status = false;
            } else if(sharedPreferences.isUpdateNeeded()) {
                sharedPreferences.clearAll();
                restartActivity(currentActivity);
                status = false;
            } else {
                dismissProgressDialog();
            }
        }
        return status;
    }

    /**
     * Starts a new instance of the same activity class, then finishes this one; the spinner is
     * dismissed here because the handler skips its own dismiss call when this path returns false.
     */
    private void restartActivity(Activity activity) {
        activity.startActivity(new Intent(activity, activity.getClass()));
        activity.finish();
        dismissProgressDialog();
    }

    private void applyClickListener(WTIOptimizeUIView uiView){
        // The cast holds because every entry came from the view tree; the manager's listener for
        // this view is wrapped in WTOnClickListener, replacing the view's current listener.
        if(uiView.isActive()) {
            View v = (View) uiView;
            View.OnClickListener onClick = WTOptimizeManager.getClickListener(v);
            v.setOnClickListener(new WTOnClickListener(onClick));
        }
    }

    public static void setCurrentActivity(Activity currentActivity) {
        WTApplication.currentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
