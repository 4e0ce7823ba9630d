/*
 * Reads and writes app_info rows as AppInfo objects through the shared DbHelper, locking
 * DbHelper.class around each database call as the other DAOs do. find and findAll both go through
 * query, which turns each cursor row into an AppInfo. Because appid is the table's primary key,
 * save replaces any row that already has the same app id.
 */
package com.cmcc.aoe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Apps registered with the gateway, keyed by app id.
 */
public class AppInfoDao {
    private static AppInfoDao instance;
    private final DbHelper dbHelper;

    private AppInfoDao(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    public static synchronized AppInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoDao(context);
        }
        return instance;
    }

    public AppInfo find(String appId) {
        // A null id returns null before any query is run.
        if (appId == null) {
            return null;
        }
        List<AppInfo> list = query("appid=?", new String[]{appId});
        // appid is the primary key, so at most one row can match and the first is the only one.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<AppInfo> findAll() {
        return query(null, null);
    }

    /** Inserts or replaces the app's record. */
    public void save(AppInfo appInfo) {
        ContentValues values = new ContentValues();
        values.put("appid", appInfo.getAppId());
        values.put("token", appInfo.getToken());
        values.put("package", appInfo.getPackageName());
        values.put("appkey", appInfo.getKey());
        synchronized (DbHelper.class) {
            dbHelper.getWritableDatabase().insertWithOnConflict("app_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void deleteAll() {
        synchronized (DbHelper.class) {
            dbHelper.getWritableDatabase().delete("app_info", null, null);
        }
    }

    private List<AppInfo> query(String selection, String[] args) {
        List<AppInfo> list = new ArrayList<>();
        synchronized (DbHelper.class) {
            // A null selection with null args returns every row, and columns are read by name, so
            // their order in the table does not matter.
            Cursor c = dbHelper.getReadableDatabase().query("app_info", null, selection, args, null, null, null);
            try {
                while (c.moveToNext()) {
                    list.add(new AppInfo(c.getString(c.getColumnIndex("appid")), c.getString(c.getColumnIndex("token")),
                            c.getString(c.getColumnIndex("package")), c.getString(c.getColumnIndex("appkey"))));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }
}
