package com.calnenix.mobile.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Class for handling the waiting for factor content to be downloaded and cached.
 * @exclude
 */
class WTOptTaskWaitForFactorDownloads extends WTTask<Void> implements Observer {
    /**
     * Checked only at the start of runTask; a cancel afterwards leaves the registered observers in
     * place.
     */
    private boolean cancelled = false;

    /**
     * A list of any pending factor objects that we are waiting to finish downloading/caching.
     */
    private List<WTOptFactor> pendingFactors = new ArrayList<WTOptFactor>();

    /**
     * The number of pending factor objects that have yet to be cached.
     */
    private int pendingCount = 0;

    /**
     * The list of tests for which we are waiting to have all the factors cached.
     */
    protected List<WTOptTest> tests = null;

    /**
     * The callback that will be used for the success or failure of the download and caching of factor objects.
     */
    protected ICompletionCallback callback = null;

    /**
     * Initializes a new instance of this class.
     */
    protected WTOptTaskWaitForFactorDownloads() {

    }

    /**
     * Removes any observers from the pending factors.
     */
    private void removeObservers() {
        // Unregisters this task from every factor still pending, so no further notifications
        // arrive after completion.
        for(WTOptFactor f : pendingFactors) {
            f.deleteObserver(this);
        }
    }

    /**
     * Cancels all current tasks.
     */
    @Override
    protected void cancel() {
        super.cancel();
        cancelled = true;
    }

    /**
     * When a factor object finishes downloading and caching, we handle the notification here.
     * @param observable The object that has called us.
     * @param data Data reference to the observed object.
     */
    public void update(Observable observable, Object data) {
        // The notifying factor is taken from the data argument rather than from observable, so
        // factors must pass themselves when they notify.
        WTOptFactor factor = (WTOptFactor)data;
        if (factor.isCached()) {
            // Stop receiving notifications from this cached factor, as well as
            // remove it from the pending factors list.
            factor.deleteObserver(this);
            // The list is changed here while removeObservers may iterate it later; both run in
            // this method, one after the other, so there is no overlap.
            pendingFactors.remove(factor);

            // Deduct this factor from the total amount remaining to be cached, and if
            // there are no more pending factors...
            if (--pendingCount == 0) {
                // If a completion callback is defined, call it.
                if (callback != null) {
                    // Fires once, when the last pending factor reports that it is cached. Factors
                    // that notify while still uncached do not change the count.
                    callback.onTestsReady(tests, null);
                }

                // Remove any remaining observers.
                removeObservers();
            }
        }
    }

    /**
     * Called when an asynchronous task executes its main body.
     * @return Always null.
     */
    @Override
    protected Void runTask() throws Exception {
        // If the task has not been cancelled...
        if (!cancelled) {
            // If there is a list of tests...
            if (tests != null) {
                // For each test in the list of tests..
                for (WTOptTest t : tests) {
                    // A test whose factors list is null throws here, and the exception leaves
                    // runTask.
                    List<WTOptFactor> factors = t.factors;
                    // For each factor in the list of factors...
                    for (WTOptFactor factor : factors) {
                        // If the factor is not cached at this point, then...
                        if (!factor.isCached() && !pendingFactors.contains(factor)) {
                            // Increment the pending count, add the factor to the list
                            // of pending factors, and set this method as the factor's
                            // observer.
                            ++pendingCount;
                            // A factor shared by two tests is added and counted only once, so its
                            // single cached notification balances the count.
                            pendingFactors.add(factor);
                            factor.addObserver(this);
                        }
                    }
                }
            }

            // If there are no factors to wait for...
            if (pendingCount == 0) {
                // If a completion callback is defined, call it.
                if (callback != null) {
                    // When nothing is pending, for example with null or empty tests, the callback
                    // fires right away, on the task's thread.
                    callback.onTestsReady(tests, null);
                }

                // Remove any remaining observers.
                removeObservers();
            }
        }

        // No return value.
        return null;
    }

    /**
     * Determines whether this task is asynchronous or synchronous.
     * @return Always true.
     */
    @Override
    protected boolean isAsync() {
        // Reports the task as asynchronous; completion is signalled through the callback, not
        // through the return value.
        return true;
    }

    /**
     * An interface that declares methods for the completion of an asynchronous task.
     */
    protected interface ICompletionCallback {
        /**
         * The error message is null in every call made by this class.
         */
        void onTestsReady(List<WTOptTest> tests, String errorMessage);
    }
}
