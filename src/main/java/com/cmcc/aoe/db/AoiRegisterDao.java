package com.cmcc.aoe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * App registrations sent to the gateway and not yet answered, with the time each was sent.
 */
public class AoiRegisterDao {
    private static AoiRegisterDao instance;
    private final DbHelper dbHelper;

    private AoiRegisterDao(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    public static synchronized AoiRegisterDao getInstance(Context context) {
        if (instance == null) {
            instance = new AoiRegisterDao(context);
        }
        return instance;
    }

    /** Registrations left from an earlier run of the service can no longer be answered. */
    public void init() {
        // Every table access locks DbHelper.class, the lock shared by all DAOs on this database.
        synchronized (DbHelper.class) {
            dbHelper.getWritableDatabase().delete("aoi_register", null, null);
        }
    }

    public void insert(String appId) {
        ContentValues values = new ContentValues();
        values.put("appid", appId);
        values.put("time", System.currentTimeMillis());
        synchronized (DbHelper.class) {
            // Replaces on the appid key, so registering the same app again resets its send time.
            dbHelper.getWritableDatabase().insertWithOnConflict("aoi_register", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The send time of the app's pending registration, or null. */
    public Long find(String appId) {
        // A null id is answered with null without querying.
        if (appId == null) {
            return null;
        }
        synchronized (DbHelper.class) {
            Cursor c = dbHelper.getReadableDatabase().query("aoi_register", new String[]{"time"}, "appid=?", new String[]{appId}, null, null, null);
            try {
                // appid is the primary key, so at most one row matches.
                return c.moveToFirst() ? c.getLong(0) : null;
            } finally {
                // Closed in finally, so a read error does not leave the cursor open.
                c.close();
            }
        }
    }

    public void delete(String appId) {
        synchronized (DbHelper.class) {
            dbHelper.getWritableDatabase().delete("aoi_register", "appid=?", new String[]{appId});
        }
    }
}
