/*
 * Stores analytics events in a local SQLite table as name/value rows that share an event id, and
 * reads them back grouped by id. A single writable database handle is opened in the constructor
 * and used by every method. Callers insert each event's pairs under an id, fetch contiguous id
 * ranges as batches, look up the lowest and highest stored ids, and delete ranges or the whole
 * table. SQL failures are logged and reported through return values rather than thrown, except
 * from the read queries.
 */
package com.calnenix.mobile.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Local database wrapper for the event parameter table. Each event is stored
 * as a set of name/value rows sharing the same event id.
 */
class WTCoreEventDb extends SQLiteOpenHelper {
	/**
	 * Opened once in the constructor and shared by all insert, query and delete calls on this
	 * helper.
	 */
	private SQLiteDatabase database;

	protected WTCoreEventDb(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		database = getWritableDatabase();
	}

	protected boolean insertPairs(WTCoreKeyValuePairs pairs, long eventId)
			throws IllegalStateException {
		// One ContentValues is reused for every row; each pass overwrites the same three keys
		// before inserting.
		ContentValues contentValues = new ContentValues();
		boolean result = false;

		try {
			// All pairs of one event are written in a single transaction so an event is stored
			// whole or not at all.
			database.beginTransaction();
			for (Map.Entry<String, Object> param : pairs.entrySet()) {
				long insertId;
				contentValues.put(COLUMN_EVENT_ID, eventId);
				contentValues.put(COLUMN_NAME, param.getKey());
				contentValues.put(
						COLUMN_VALUE,
						param.getValue() != null ? param.getValue()
								.toString() : "");
				insertId = database.insert(PARAM_TABLE, null, contentValues);

				// Returning here still runs the finally block; since setTransactionSuccessful was
				// never called, endTransaction rolls back the rows already inserted for this
				// event.
				if (insertId == -1)
					return false;
			}
			database.setTransactionSuccessful();
			result = true;

		} catch (SQLException e) {
			WTCoreLog.error("Insert event parameter failed: " + e.getMessage());

		} finally {
			database.endTransaction();
		}

		return result;
	}

	protected void deleteEvent(long eventId) {
		// A range whose ends are equal removes just the rows of this one event.
		deleteRange(eventId, eventId);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(CREATE_TABLE_SQL);
			// The index on the event id column serves the BETWEEN lookups used by the range reads
			// and deletes.
			db.execSQL(CREATE_INDEX_SQL);
		} catch (SQLException e) {
			WTCoreLog.error("Create event param table failed: " + e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Delete events inside the range provided
	 * 
	 * @param firstId
	 *            first event to remove
	 * @param lastId
	 *            last event to remove (inclusive)
	 */
	protected boolean deleteRange(long firstId, long lastId) {
		String whereArgs[] = { String.valueOf(firstId),
				String.valueOf(lastId), };

		try {
			int rows = database.delete(PARAM_TABLE, COLUMN_EVENT_ID
					+ " BETWEEN ? AND ?", whereArgs);
			// True only when at least one row was removed; a range with no stored rows returns
			// false just as an SQL error does.
			if (rows > 0)
				return true;
		} catch (SQLException e) {
			WTCoreLog.error("Delete eventId failed: " + e.getMessage());
		}

		return false;
	}

	protected void deleteAll() {
		try {
			// The where clause "1" matches every row, so the whole table is emptied.
			database.delete(PARAM_TABLE, "1", null);
		} catch (SQLException e) {
			WTCoreLog.error("Reset event failed:" + e.getMessage());
		}
	}

	/**
	 * Returns batched events for the specified eventId
	 * 
	 * @return batch holding the event
	 */
	protected WTCoreEventBatch getBatch(long eventId) {
		return getBatchInRange(eventId, eventId);
	}

	/**
	 * Returns a range of events for the id range given (inclusive).
	 * 
	 * @param firstId
	 *            id to start retrieving
	 * @param lastId
	 *            id to end retrieving
	 * @return batch of events for the ranges
	 */
	protected WTCoreEventBatch getBatchInRange(long firstId, long lastId) {
		Cursor cursor = null;
		WTCoreKeyValuePairs event = null;
		long currentId = 0;
		WTCoreEventBatch batch = new WTCoreEventBatch();

		try {
			String whereArgs[] = { String.valueOf(firstId),
					String.valueOf(lastId), };
			// Rows are ordered by event id so that all pairs of one event arrive next to each
			// other.
			cursor = database.query(PARAM_TABLE, null,
					COLUMN_EVENT_ID + " BETWEEN ? AND ?", whereArgs, null,
					null, COLUMN_EVENT_ID, null);

			int name = cursor.getColumnIndex(COLUMN_NAME);
			int value = cursor.getColumnIndex(COLUMN_VALUE);
			int id = cursor.getColumnIndex(COLUMN_EVENT_ID);

			while (cursor.moveToNext()) {
				// A change of id closes the current event. For example, rows (5,a), (5,b), (6,c)
				// yield event 5 with a and b, then event 6 with c.
				if (currentId != cursor.getLong(id)) {
					if (event != null)
						batch.addEvent(currentId, event);

					currentId = cursor.getLong(id);
					event = new WTCoreKeyValuePairs();
				}

				if (event != null)
					event.put(cursor.getString(name), cursor.getString(value));
			}

			// The last group is never followed by an id change, so it is added here after the
			// loop.
			if (event != null)
				batch.addEvent(currentId, event);

		} finally {
			if (cursor != null)
				cursor.close();
		}

		return batch;
	}

	/**
	 * Retrieves the lowest and highest eventId available in the event
	 * parameters table.
	 * 
	 * @return An ordered list with the low and high eventIds, null if empty.
	 */
	protected List<Long> getEventIdRange() {
		Cursor cursor = null;
		LinkedList<Long> eventIds = null;

		try {
			cursor = database
					.rawQuery(
							"SELECT "
									+ "MIN("
									+ COLUMN_EVENT_ID
									+ ") AS "
									+ MIN_VALUE_COLUMN
									+ ", "
									+ "MAX("
									+ COLUMN_EVENT_ID
									+ ") AS "
									+ MAX_VALUE_COLUMN
									+ " FROM "
									+ PARAM_TABLE
									+ ";", null);

			int low = cursor.getColumnIndex(MIN_VALUE_COLUMN);
			int high = cursor.getColumnIndex(MAX_VALUE_COLUMN);

			// MIN and MAX always return one row, even when the table is empty.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// On an empty table both aggregates are NULL, so null is returned. With ids 3 to 7
				// stored, the list is [3, 7].
				if (cursor.getString(low) != null) {
					eventIds = new LinkedList<Long>();
					eventIds.add(cursor.getLong(low));
					eventIds.add(cursor.getLong(high));
				}
			}

		} finally {
			if (cursor != null)
				cursor.close();
		}

		return eventIds;
	}

	private static final String DATABASE_NAME = "Calnenix.db";

	private static final int DATABASE_VERSION = 1;

	private static final String PARAM_TABLE = "Param";

	private static final String COLUMN_NAME = "Name";

	private static final String COLUMN_VALUE = "Value";

	private static final String COLUMN_EVENT_ID = "EventId";

	private static final String EVENT_ID_INDEX = "EventIdIndex";

	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ PARAM_TABLE
			+ " ("
			+ COLUMN_EVENT_ID
			+ " BIGINT,"
			+ COLUMN_NAME + " VARCHAR," + COLUMN_VALUE + " VARCHAR)" + ";";

	private static final String CREATE_INDEX_SQL = "CREATE INDEX IF NOT EXISTS "
			+ EVENT_ID_INDEX
			+ " ON "
			+ PARAM_TABLE
			+ " ("
			+ COLUMN_EVENT_ID
			+ ");";

	private static final String MIN_VALUE_COLUMN = "minValue";

	private static final String MAX_VALUE_COLUMN = "maxValue";
}
