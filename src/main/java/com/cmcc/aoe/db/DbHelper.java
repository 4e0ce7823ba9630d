/*
 * Opens aoe.db at schema version 1 through a single instance built on the application context, and
 * creates its four tables when the file is first made. Every DAO shares this one helper and its
 * database, which is why they all lock on this class.
 */
package com.cmcc.aoe.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push client's database. Callers lock DbHelper.class around each use.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static DbHelper instance;

    private DbHelper(Context context) {
        super(context, "aoe.db", null, 1);
    }

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // thirdparty_push and pending_msg use autoincrement ids, so one app can have many rows
        // there; app_info and aoi_register are keyed on appid, so a replace-insert keeps one row
        // per app.
        db.execSQL("CREATE TABLE thirdparty_push (_id INTEGER PRIMARY KEY AUTOINCREMENT, osname TEXT, appid TEXT,"
                + " token TEXT, tpappid TEXT, tpappkey TEXT, tptoken TEXT, flag INTEGER)");
        db.execSQL("CREATE TABLE app_info (appid TEXT PRIMARY KEY, token TEXT, package TEXT, appkey TEXT)");
        db.execSQL("CREATE TABLE pending_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, appid TEXT, type TEXT,"
                + " pushtype TEXT, property TEXT, data BLOB, msgid TEXT, taskid TEXT, status INTEGER)");
        db.execSQL("CREATE TABLE aoi_register (appid TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
