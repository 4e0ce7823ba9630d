package com.calnenix.mobile.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.SortedSet;

/**
 * Saves event fields to the event store database and keeps track of event add
 * and delete events.
 * 
 */
class WTCoreEventStore extends Observable {

	private final WTCoreEventDb db;
	/**
	 * Ids grow from 1; live events span lastDeletedId+1 through lastEventId, and deletes are
	 * assumed to run oldest first with no gaps.
	 */
	private long lastEventId = 0;
	private long lastDeletedId = 0;
	private int maxPersistedEvents;

	protected WTCoreEventStore(Context context, WTConfig config) {
		db = new WTCoreEventDb(context);
		List<Long> eventRange = db.getEventIdRange();

		maxPersistedEvents = (Integer) WTCoreConfigSetting.MAX_PERSISTED_EVENTS
				.getParsedValue();

		if (eventRange != null) {
			// getEventIdRange() returns the lowest and highest event ids in the
			// DB
			lastDeletedId = eventRange.get(0) - 1;
			lastEventId = eventRange.get(1);
		}

		config.addObserver(new Observer() {
			// keeps track of max stored events
			public void update(Observable observable, Object data) {
				if (data == WTCoreConfigSetting.MAX_PERSISTED_EVENTS) {
					maxPersistedEvents = (Integer) WTCoreConfigSetting.MAX_PERSISTED_EVENTS
							.getParsedValue();
				}
			}
		});
	}

	/**
	 * Evict the n oldest events from the store.
	 * 
	 * @param n
	 *            - maximum number of events to remove.
	 */
	protected synchronized void evictOldest(int n) {
		int numToEvict = Math.min(n, getEventCount());

		if (numToEvict == 0) {
			return;
		}

		long firstId = lastDeletedId + 1;

		// Counters move only if rows were removed, keeping them in step with the table.
		if (db.deleteRange(firstId, firstId + numToEvict - 1)) {
			lastDeletedId += numToEvict;
		}
	}

	/**
	 * Evict the oldest event from the store.
	 */
	protected synchronized void evictOne() {
		evictOldest(1);
	}

	/**
	 * Clears all currently stored events without notifying the observers.
	 */
	protected void clearAll() {
		// Not synchronized and sends no notification; counters reset so the next id is 1 again.
		db.deleteAll();
		lastDeletedId = 0;
		lastEventId = 0;
	}

	/**
	 * Adds the given Key/Value pairs to the store. Also notifies an observers of
	 * a change with the event that was added
	 * 
	 * @param keyValuePairs
	 */
	protected synchronized void addEvent(WTCoreKeyValuePairs keyValuePairs) {
		// If we are at max limit, discard oldest event in order to make room
		if (getEventCount() >= maxPersistedEvents)
			discardOldest(maxPersistedEvents - 1);

		try {
			// The id is taken only after a successful insert, so a failed insert does not leave a
			// gap.
			if (db.insertPairs(keyValuePairs, lastEventId + 1)) {
				lastEventId++;
				notifyAdded(keyValuePairs);
			}
		} catch (Exception e) {
			WTCoreLog.error(e.getMessage(), e);
		}
	}

	/**
	 * Removes the oldest events so that n events remain in the store.
	 * 
	 * @param n
	 *            number of events to keep
	 */
	protected synchronized boolean discardOldest(int n) {
		boolean result = false;
		try {
			// n at or above the count gives zero or fewer to delete, an empty range, so
			// deleteRange returns false and nothing changes.
			int numToDelete = getEventCount() - n;
			long firstId = lastDeletedId + 1;
			long lastId = firstId + numToDelete - 1;

			if (db.deleteRange(firstId, lastId)) {
				lastDeletedId = lastId;
				result = true;
			}
		} catch (Exception e) {
			WTCoreLog.error(e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Gets the number of events in the event store
	 * 
	 * @return the number of events in the event store
	 */

	protected synchronized int getEventCount() {
		// lastEventId is 0 only when nothing was ever stored since creation or clearAll.
		if (lastEventId == 0)
			return 0;

		Log.i("getEventCount", String.valueOf(lastEventId - lastDeletedId));

		return (int) (lastEventId - lastDeletedId);
	}

	/**
	 * Remove the events provided in the batch.
	 * 
	 * @param batch
	 *            batch of events to remove
	 */
	protected synchronized void acknowledgeBatch(WTCoreEventBatch batch) {
		if (batch == null || batch.size() == 0)
			return;

		SortedSet<Long> eventIds = batch.getEventIds();
		long firstEventId = eventIds.first();
		long lastEventId = eventIds.last();

		// These two lines pin the start to the oldest live event, so acknowledging always deletes
		// from the front.
		firstEventId = Math.max(firstEventId, lastDeletedId + 1);
		if (firstEventId > lastDeletedId + 1)
			firstEventId = lastDeletedId + 1;

		// The end is capped at the newest stored id.
		lastEventId = Math.min(lastEventId, this.lastEventId);

		if (db.deleteRange(firstEventId, lastEventId)) {
			// Example: lastDeletedId 4 and a batch of ids 5 to 8 deletes four events and sets
			// lastDeletedId to 8.
			lastDeletedId += lastEventId - firstEventId + 1;
		}
	}

	/**
	 * Notify the observers that an event was added to the event store.
	 * 
	 * @param event
	 *            key/value pairs of the event to add
	 */
	private void notifyAdded(WTCoreKeyValuePairs event) {
		this.setChanged();
		notifyObservers(event);
		this.clearChanged();
	}

	/**
	 * Gets a batch holding the next event in the queue.
	 * 
	 * @return the next event to be sent in the queue.
	 */
	protected synchronized WTCoreEventBatch getNextBatch() {
		return getBatch(1);
	}

	/**
	 * Gets a batch of events of a specified length. If n is greater then the
	 * current total events available all events are returned.
	 * 
	 * @param n
	 *            number of events to return.
	 * @return a batch with events.
	 */
	protected synchronized WTCoreEventBatch getBatch(int n) {
		int numToPull = Math.min(n, getEventCount());

		if (numToPull == 0) {
			return new WTCoreEventBatch();
		}

		// The batch always holds the oldest events, the ids right after lastDeletedId.
		long firstEventId = lastDeletedId + 1;
		long lastEventId = firstEventId + numToPull - 1;

		return db.getBatchInRange(firstEventId, lastEventId);
	}
}
