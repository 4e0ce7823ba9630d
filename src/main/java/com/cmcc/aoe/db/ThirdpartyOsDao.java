/*
 * Stores and reads rows of the thirdparty_push table through a shared DbHelper, with rows looked
 * up by appid. Writes turn an OsRecord into ContentValues with encryptedOS, where each column
 * except osname and flag goes through Crypto, and reads rebuild an OsRecord from a cursor row with
 * decryptedApp. Each database method holds both the singleton's lock and the DbHelper.class lock,
 * opens a database from the helper, and closes it and any cursor in a finally block. Errors are
 * printed and swallowed, so callers only see default results such as null, an empty or partial
 * list, 0 or -1.
 */
package com.cmcc.aoe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.cmcc.aoe.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Thirdparty os dao
 */
@NBSInstrumented
public class ThirdpartyOsDao {
    /**
     * Lazily created singleton shared by every caller of getInstance.
     */
    private static ThirdpartyOsDao instance;
    /**
     * Replaced with the latest caller's application context on every getInstance call, even after
     * the singleton exists.
     */
    private static Context appContext;
    private DbHelper dbHelper;

    private ThirdpartyOsDao(Context context) {
        // The helper is obtained with the application context, so the singleton keeps no reference
        // to the caller's own context.
        this.dbHelper = DbHelper.getInstance(context.getApplicationContext());
    }

    public static ThirdpartyOsDao getInstance(Context context) {
        appContext = context.getApplicationContext();

        // Double-checked creation: the unlocked test skips locking once the instance exists, and
        // the locked test stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (ThirdpartyOsDao.class) { // NOSONAR
                if (instance == null) {
                    instance = new ThirdpartyOsDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * Closes the given database if it is still open and swallows any exception, so cleanup in
     * finally blocks cannot throw.
     */
    public void close(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the row the cursor is currently on, so the caller must already have moved it onto a
     * row. osname and flag are read as stored, and the other five columns are passed through
     * Crypto.decrypt.
     */
    public OsRecord decryptedApp(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        OsRecord osRecord = new OsRecord();
        osRecord.setOsName(cursor.getString(cursor.getColumnIndex("osname")));
        osRecord.setAppId(Crypto.decrypt(cursor.getString(cursor.getColumnIndex("appid"))));
        osRecord.setToken(Crypto.decrypt(cursor.getString(cursor.getColumnIndex("token"))));
        osRecord.setTpAppId(Crypto.decrypt(cursor.getString(cursor.getColumnIndex("tpappid"))));
        osRecord.setTpAppKey(Crypto.decrypt(cursor.getString(cursor.getColumnIndex("tpappkey"))));
        osRecord.setTpToken(Crypto.decrypt(cursor.getString(cursor.getColumnIndex("tptoken"))));
        osRecord.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
        return osRecord;
    }

    /**
     * Delete one app record
     */
    public synchronized void delOsByAppid(String appId) {
        // Locking DbHelper.class as well as this instance keeps these operations from running
        // alongside other code that locks the same class object.
        synchronized (DbHelper.class) {
            SQLiteDatabase dbWriter = null;
            try {
                dbWriter = dbHelper.getWritableDatabase();
                String selection = "appid=?";
                // The stored appid column holds Crypto output, so the argument is encrypted the
                // same way before comparing.
                String[] selectionArgs = {Crypto.encrypt(appId)};
                NBSSQLiteInstrumentation.delete(dbWriter, "thirdparty_push", selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(dbWriter);
            }
        }
    }

    /**
     * Inverse of decryptedApp: osname and flag are put as they are, and the other five fields go
     * through Crypto.putEncrypted under the same column names.
     */
    public ContentValues encryptedOS(OsRecord os) {
        ContentValues values = new ContentValues();
        values.put("osname", os.getOsName());
        Crypto.putEncrypted(values, "appid", os.getAppId());
        Crypto.putEncrypted(values, "token", os.getToken());
        Crypto.putEncrypted(values, "tpappid", os.getTpAppId());
        Crypto.putEncrypted(values, "tpappkey", os.getTpAppKey());
        Crypto.putEncrypted(values, "tptoken", os.getTpToken());
        values.put("flag", os.getFlag());
        return values;
    }

    /**
     * Get all os records
     */
    public synchronized List<OsRecord> getAllOs() {
        synchronized (DbHelper.class) {
            List<OsRecord> osList = new ArrayList<>();
            SQLiteDatabase dbReader = null;
            Cursor cursor = null;
            try {
                dbReader = dbHelper.getReadableDatabase();
                // A null projection returns all columns, which decryptedApp then reads by name.
                cursor = NBSSQLiteInstrumentation.query(dbReader, "thirdparty_push", null, null, null, null, null, null);
                // If reading a row throws, the loop stops and the rows decrypted so far are still
                // returned.
                while (cursor.moveToNext()) {
                    OsRecord os = decryptedApp(cursor);
                    osList.add(os);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(dbReader, cursor);
            }
            return osList;
        }
    }

    /**
     * Get one app record by key
     */
    public synchronized OsRecord getOsByAppid(String appId) {
        synchronized (DbHelper.class) {
            SQLiteDatabase dbReader = null;
            Cursor cursor = null;
            OsRecord app = null;
            try {
                String[] projection = {
                        BaseColumns._ID,
                        "osname",
                        "appid",
                        "token",
                        "tpappid",
                        "tpappkey",
                        "tptoken",
                        "flag"
                };

                String selection = "appid=?";
                String[] selectionArgs = {Crypto.encrypt(appId)};
                dbReader = dbHelper.getReadableDatabase();
                cursor = NBSSQLiteInstrumentation.query(dbReader, "thirdparty_push", projection, selection, selectionArgs, null, null, null);
                // Only the first matching row is used, and null is returned when nothing matches
                // or the query fails.
                if (cursor.moveToFirst()) {
                    app = decryptedApp(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(dbReader, cursor);
            }
            return app;
        }
    }

    /**
     * Insert an os record
     */
    public synchronized long insert(OsRecord os) {
        synchronized (DbHelper.class) {
            // Stays 0 if an exception is thrown before the insert result is assigned.
            long rowId = 0;
            SQLiteDatabase dbWriter = null;
            try {
                dbWriter = dbHelper.getWritableDatabase();

                // add os record to database
                ContentValues values = encryptedOS(os);
                rowId = NBSSQLiteInstrumentation.insert(dbWriter, "thirdparty_push", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(dbWriter);
            }
            return rowId;
        }
    }

    public synchronized void insert(String osName, String appId, String token,
                                    String tpAppId, String tpAppKey,
                                    String tpToken) {
        synchronized (DbHelper.class) {
            // Upsert by appid. Both locks are reentrant, so the nested calls below can take them
            // again from this thread.
            OsRecord os = getOsByAppid(appId);
            if (os == null) {
                // New records start with flag -1, the same value the token updates use when they
                // reset the flag.
                insert(new OsRecord(osName, appId, token, tpAppId, tpAppKey, tpToken, -1));
            } else {
                // The existing flag is left unchanged, so only the six string fields are
                // overwritten.
                os.setOsName(osName);
                os.setAppId(appId);
                os.setToken(token);
                os.setTpAppId(tpAppId);
                os.setTpAppKey(tpAppKey);
                os.setTpToken(tpToken);
                updateOS(os);
            }
        }
    }

    /**
     * Update flag info
     */
    public synchronized int updateFlag(String appId, int flag) {
        // No lock is taken here, but getOsByAppid and updateOS each take DbHelper.class
        // themselves, so another thread can write between the read and the update.
        OsRecord app = getOsByAppid(appId);
        if (app != null) {
            app.setFlag(flag);
        }
        // A missing record is passed on as null, which makes updateOS return -1 without touching
        // the database.
        return updateOS(app);
    }

    /**
     * Update os record
     */
    public synchronized int updateOS(OsRecord os) {
        synchronized (DbHelper.class) {
            // Stays -1 when the record is null, its appid is empty, or an exception happens before
            // the update count is assigned.
            int count = -1;
            SQLiteDatabase dbWriter = null;
            if (os != null) {
                try {
                    String appId = os.getAppId();
                    // Without an appid there is no row to match, so nothing is written.
                    if (!TextUtils.isEmpty(appId)) {
                        String selection = "appid=?";
                        String[] selectionArgs = {Crypto.encrypt(appId)};
                        dbWriter = dbHelper.getWritableDatabase();
                        ContentValues values = encryptedOS(os);
                        // Rewrites every column of the rows whose appid matches, not just the
                        // fields that changed.
                        count = NBSSQLiteInstrumentation.update(dbWriter, "thirdparty_push", values, selection, selectionArgs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    close(dbWriter);
                }
            }
            return count;
        }
    }

    public synchronized int updateOsToken(String appId, String tpToken) {
        OsRecord app = getOsByAppid(appId);
        if (app != null) {
            // Example: a stored tpToken of "a" and a new value of "b" sets "b" and flag -1. A new
            // value of "a" or an empty one leaves the record as it is.
            if (!TextUtils.isEmpty(tpToken) && !tpToken.equals(app.getTpToken())) {
                app.setTpToken(tpToken);
                // Resetting flag to -1 marks the record as having a changed token.
                app.setFlag(-1);
                Log.showTestInfo("ThirdpartyOsDao", "update token and reset flag");
            }
        }
        // The record is written back even when nothing in it changed. A missing record gives -1.
        return updateOS(app);
    }

    /**
     * update app token
     */
    public synchronized int updateToken(String appId, String token) {
        OsRecord app = getOsByAppid(appId);
            if (app != null) {
                // Same rule as updateOsToken, applied to the app token: only a non-empty value
                // that differs replaces it and resets the flag to -1.
                if (!TextUtils.isEmpty(token) && !token.equals(app.getToken())) {
                    app.setToken(token);
                    app.setFlag(-1);
                }
            }
        return updateOS(app);
    }

    /**
     * close db and cursor
     */
    public void close(SQLiteDatabase db, Cursor cursor) {
        try {
            // The cursor is closed first, and the database is still closed in finally even if
            // closing the cursor throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(db);
        }
    }
}
