package com.calnenix.mobile.analytics;

import android.content.Context;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Manages sending events on an interval and additionally when the number of
 * recorded events exceeds a threshold.
 * 
 */
class WTCoreEventSender {
	private final WTCoreEventStore store;
	private final WTDataCollector dataCollector;
	private final WTConfig config;
	private final Context context;
	/**
	 * A single thread runs every send task, so two send windows never run at the same time.
	 */
	private final ScheduledExecutorService executor = Executors
			.newSingleThreadScheduledExecutor();

	private ScheduledFuture sendTaskFuture;
	private boolean paused;
	private int maxAutoSendEvents;
	private final WTCoreSendHealthStatus healthStatus;
	private int sendIntervalMillis;

	/**
	 * Creates an event sender for the given dataCollector.
	 * 
	 * @param dataCollector
	 *            - WTDataCollector containing config settings
	 * @param healthStatus
	 *            - WTCoreSendHealthStatus indicating whether events can be sent
	 */
	protected WTCoreEventSender(WTDataCollector dataCollector,
			WTCoreSendHealthStatus healthStatus) {
		this.dataCollector = dataCollector;
		config = dataCollector.getConfig();
		context = dataCollector.getContext();
		this.store = dataCollector.getEventStore();
		this.healthStatus = healthStatus;

		refreshSendSettings();

		// Changes to any send setting recompute the thresholds and reschedule the periodic task
		// with the new interval.
		config.addObserver(new Observer() {
			// listen for any config changes that might change send settings
			public void update(Observable observable, Object data) {

				WTCoreConfigSetting setting = (WTCoreConfigSetting) data;

				if (setting == WTCoreConfigSetting.MAX_PERSISTED_EVENTS
						|| setting == WTCoreConfigSetting.AUTO_SEND_THRESHOLD_PERCENT
						|| setting == WTCoreConfigSetting.SEND_INTERVAL_MILLIS) {
					refreshSendSettings();
					if (sendTaskFuture != null) {
						// false lets a task already running finish instead of interrupting it.
						sendTaskFuture.cancel(false);
					}

					// An initial delay of 0 starts a send window right after rescheduling.
					sendTaskFuture = executor.scheduleAtFixedRate(
							new WTCoreEventSendTask(false, dataCollector,
									WTCoreEventSender.this), 0,
							sendIntervalMillis, TimeUnit.MILLISECONDS);
				}
			}
		});

		store.addObserver(new Observer() {
			public void update(Observable observable, Object data) {
				// an event was added, if we've reached our auto send threshold,
				// trigger a send
				if (store.getEventCount() >= maxAutoSendEvents) {
					triggerSend(false);
				}
			}
		});

		sendTaskFuture = executor.scheduleAtFixedRate(
				new WTCoreEventSendTask(false, this.dataCollector, this), 0,
				sendIntervalMillis, TimeUnit.MILLISECONDS);
	}

	private void refreshSendSettings() {
		// Example: 1000 max events and 0.8 percent gives an auto send at 800 stored events; the
		// cast drops any fraction.
		maxAutoSendEvents = (int) (((Integer) WTCoreConfigSetting.MAX_PERSISTED_EVENTS
				.getParsedValue())
				* ((Double) WTCoreConfigSetting.AUTO_SEND_THRESHOLD_PERCENT
						.getParsedValue()));
		sendIntervalMillis = (Integer) WTCoreConfigSetting.SEND_INTERVAL_MILLIS
				.getParsedValue();
	}

	protected WTCoreEventStore getStore() {
		return store;
	}

	protected WTCoreSendHealthStatus getHealthStatus() {
		return healthStatus;
	}

	protected boolean isPaused() {
		return paused;
	}

	protected void pause() {
		paused = true;
	}

	protected void resume() {
		paused = false;
	}

	protected void triggerSend(boolean sendAll) {
		// The cast makes submit take the Callable overload.
		executor.submit((Callable) new WTCoreEventSendTask(sendAll, dataCollector, this));
	}

	protected Context getContext() {
		return this.context;
	}

}
