package com.calnenix.mobile.analytics;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WTTask to send events to Data Collector. Retrieves a batch of events from the
 * event store, sends the events to Data Collector, then removes the successful
 * events from the store. If successful, this task can be run multiple times in
 * a single execution until all of the events in the store are sent. If
 * unsuccessful, this task should wait until the next execution before
 * attempting to send events.
 * 
 */
class WTCoreEventSendTask extends WTTask<Void> {
	private final boolean sendAll;
	private final WTCoreEventStore store;
	private final WTCoreEventSender sender;
	private final WTCoreSendHealthStatus healthStatus;
	private final WTDataCollector dataCollector;
	private final WTConfig config;

	protected WTCoreEventSendTask(boolean sendAll,
			WTDataCollector dataCollector, WTCoreEventSender sender) {
		this.dataCollector = dataCollector;
		this.sendAll = sendAll;
		this.sender = sender;
		this.store = this.sender.getStore();
		this.healthStatus = this.sender.getHealthStatus();
		config = dataCollector.getConfig();
	}

	private void sendFormBatch(WTCoreEventBatch batch, boolean lastBatch) {

		byte[] formBytes = batch.getFormBytes();
		URL sendUrl = config.getCollectionUrl();
		dataCollector.getHttpClient().post(sendUrl, formBytes,
				"application/x-www-form-urlencoded", !lastBatch);

		// The first element of the parsed setting decides whether the extra collection URLs also
		// get a copy of each form batch.
		String[] switcher = (String[]) WTCoreConfigSetting.COLLECTION_URL_MULTI
				.getParsedValue();
		if (!switcher[0].equals("kong")) {
			URL[] sendUrls = config.getCollectionUrls();

			if (sendUrls != null) {
				// Each extra URL gets the same bytes; a failure on any post ends the send window
				// like a failure on the main URL.
				for (int i = 0; i < sendUrls.length; i++) {
					dataCollector.getHttpClient().post(sendUrls[i], formBytes,
							"application/x-www-form-urlencoded", !lastBatch);
				}
			}
		}

	}

	private void sendJsonBatch(WTCoreEventBatch batch, boolean lastBatch) {
		byte[] jsonBytes = batch.getJsonBytes();
		URL sendUrl = config.getCollectionUrl();

		dataCollector.getHttpClient().post(sendUrl, jsonBytes,
				"application/json", !lastBatch);
	}

	private void sendApi3Events(WTCoreEventBatch batch, boolean lastBatch)
			throws MalformedURLException, JSONException {

		WTCoreLog.debug("Sending event via Api 3" + batch.getEventIds());
		List<JSONObject> jsonObjects = batch.getJsonObjects();
		URL sendUrl = config.getCollectionUrl();

		for (JSONObject jsonObj : jsonObjects) {
			byte[] data = jsonObj.toString().getBytes(Charset.forName("UTF-8"));

			// sending each json object individually to its appropriate track
			// endpoint

			if (jsonObj.has("eventHost")) {
				String targetUrl = String.format("%strack/%s", sendUrl,
						jsonObj.get("eventHost"));
				URL sendApi3Url = new URL(targetUrl);

				dataCollector.getHttpClient().post(sendApi3Url, data,
						"application/json", !lastBatch);
			} else {
				WTCoreLog.debug(String.format(
						"API 3 isn’t supported for the event: %s", jsonObj));
			}
		}
	}

	private void sendWindow() {
		int batchLimit, sendLimit, dcApiVersion, sendTotal, sendCount;

		dcApiVersion = config.getDcApiVersion();

		sendLimit = (Integer) WTCoreConfigSetting.EVENTS_PER_SEND
				.getParsedValue();
		// With sendAll, every stored event is sent this window; otherwise at most one
		// EVENTS_PER_SEND chunk.
		sendTotal = (sendAll) ? store.getEventCount() : sendLimit;
		// API version 1 posts one event per request.
		batchLimit = (dcApiVersion == 1) ? 1
				: (Integer) WTCoreConfigSetting.MAX_EVENTS_PER_REQUEST
						.getParsedValue();

		sendCount = sendTotal;

		while (sendCount > 0) {
			// Each read pulls at most sendLimit events; the inner loop splits them into requests
			// of batchLimit. Example: 25 events, sendLimit 10, batchLimit 4 gives reads of 10, 10,
			// 5 and requests of 4, 4, 2.
			WTCoreEventBatch batches = store.getBatch(Math.min(sendCount,
					sendLimit));

			// Stops when the store runs dry before sendCount reaches zero, for example after
			// eviction.
			if (batches.size() == 0)
				break;

			while (batches.size() > 0) {
				WTCoreEventBatch batch = batches.take(batchLimit);

				try {
					boolean lastBatch = false;

					switch (dcApiVersion) {
					case 1:
						// The request is flagged as last when it empties sendCount; every other
						// request passes true as the final post argument.
						lastBatch = (sendCount - batch.size() == 0);
						sendFormBatch(batch, lastBatch);
						break;

					case 2:
						lastBatch = (sendCount - batch.size() == 0);
						sendJsonBatch(batch, lastBatch);
						break;
					case 3:
						lastBatch = (sendCount - batch.size() == 0);
						sendApi3Events(batch, lastBatch);
						break;
					default:
						throw new RuntimeException(
								"Unsupported DC API version: " + dcApiVersion);
					}

					// Events leave the store only after a post returns without an exception.
					store.acknowledgeBatch(batch);
					sendCount -= batch.size();
				} catch (WTCoreEventSendDataException e) {
					// one of our batched events was bad data; acknowledge the
					// batch so it is dropped and sending continues
					store.acknowledgeBatch(batch);
					sendCount -= batch.size();
					WTCoreLog
							.error("Bad event data found. This event will be dropped but will continue for the next event",
									e);
				} catch (WTCoreEventSendException e) {
					// sending failed, let the next send task try again
					WTCoreLog.error("Unknown exception while sending events. Bailing out", e);
					// On a send failure the batch stays in the store and is retried by a later
					// task run.
					return;
				} catch (Exception e) {
					WTCoreLog.error("Unknown exception while sending event data. Bailing out", e);
					return;
				}
			}
		}

	}

	@Override
	public Void execute() {
		if (sender.isPaused())
			return null;

		if (store.getEventCount() > 0 && healthStatus.canSend()) {
			sendWindow();
		} else {
			WTCoreLog
					.info("Skipping send window due to no events, low battery, or no network connection");
		}

		return null;
	}

	@Override
	protected boolean isEnabled() {
		return true;
	}
}
