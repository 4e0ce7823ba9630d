package com.calnenix.mobile.analytics;

import java.util.concurrent.Callable;

/**
 * Unit of work for the library's executors. It can be submitted as a Callable, started as a
 * Runnable, or run in place through execute(); a cancelled or disabled task does nothing.
 */
abstract class WTTask<T> implements Callable<T>, Runnable {
    /**
     * Volatile so a cancel() made on another thread is seen by the thread that later runs
     * execute().
     */
    private volatile boolean cancelled;

    /**
     * The body of the task; subclasses override this or execute().
     */
    protected T runTask() throws Exception {
        return null;
    }

    /**
     * Cancelled and enabled are checked once, before the body runs. Cancelling a task whose
     * runTask has already started does not stop it.
     */
    public T execute() throws Exception {
        if (cancelled || !isEnabled()) {
            return null;
        }
        return runTask();
    }

    /**
     * Tasks run only while data collection is enabled (wt_dc_enabled).
     */
    protected boolean isEnabled() {
        return (Boolean) WTCoreConfigSetting.ENABLED.getParsedValue();
    }

    /**
     * True when the work goes on after runTask returns, on a thread of its own.
     */
    protected boolean isAsync() {
        return false;
    }

    protected void cancel() {
        cancelled = true;
    }

    @Override
    public T call() throws Exception {
        return execute();
    }

    @Override
    public void run() {
        try {
            // run() cannot throw checked exceptions, so failures are logged here. Callers of
            // call() get the exception instead.
            execute();
        } catch (Exception e) {
            WTCoreLog.error(getClass().getSimpleName() + " failed: " + e.getMessage(), e);
        }
    }
}
