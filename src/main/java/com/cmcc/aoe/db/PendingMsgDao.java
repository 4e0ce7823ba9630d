/*
 * Stores undelivered app callbacks as pending_msg rows and reads them back as PendingMessage
 * objects, under the same DbHelper.class lock the other DAOs use. Rows are only inserted or
 * deleted, never updated. The four public delete methods each pass a different WHERE clause to one
 * shared delete helper.
 */
package com.cmcc.aoe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks waiting for their app. The delete methods return the number of rows removed.
 */
public class PendingMsgDao {
    private static PendingMsgDao instance;
    private final DbHelper dbHelper;

    private PendingMsgDao(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    public static synchronized PendingMsgDao getInstance(Context context) {
        if (instance == null) {
            instance = new PendingMsgDao(context);
        }
        return instance;
    }

    public void insert(PendingMessage msg) {
        ContentValues values = new ContentValues();
        // No field is required: a null one is stored as SQL NULL, while status, being an int, is
        // always written.
        values.put("appid", msg.getAppId());
        values.put("type", msg.getType());
        values.put("pushtype", msg.getPushType());
        values.put("property", msg.getPushProperty());
        values.put("data", msg.getData());
        values.put("msgid", msg.getMsgId());
        values.put("taskid", msg.getTaskId());
        values.put("status", msg.getStatus());
        synchronized (DbHelper.class) {
            dbHelper.getWritableDatabase().insert("pending_msg", null, values);
        }
    }

    public List<PendingMessage> findByAppId(String appId) {
        List<PendingMessage> list = new ArrayList<>();
        synchronized (DbHelper.class) {
            // Ordering by the autoincrement _id returns an app's callbacks in the order they were
            // inserted.
            Cursor c = dbHelper.getReadableDatabase().query("pending_msg", null, "appid=?", new String[]{appId}, null, null, "_id");
            try {
                while (c.moveToNext()) {
                    PendingMessage m = new PendingMessage();
                    m.setAppId(c.getString(c.getColumnIndex("appid")));
                    m.setType(c.getString(c.getColumnIndex("type")));
                    m.setPushType(c.getString(c.getColumnIndex("pushtype")));
                    m.setPushProperty(c.getString(c.getColumnIndex("property")));
                    // data is read back with getBlob, matching the BLOB column that insert wrote
                    // the byte array to.
                    m.setData(c.getBlob(c.getColumnIndex("data")));
                    m.setMsgId(c.getString(c.getColumnIndex("msgid")));
                    m.setTaskId(c.getString(c.getColumnIndex("taskid")));
                    m.setStatus(c.getInt(c.getColumnIndex("status")));
                    list.add(m);
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    public int deleteByType(String appId, String type) {
        // Both conditions must match, so deleteByType("a", "reg") removes app a's reg callbacks
        // and leaves its notiResp ones.
        return delete("appid=? AND type=?", new String[]{appId, type});
    }

    public int deleteByMsgId(String msgId) {
        // msgid is not unique in the schema, so every row with that id is removed, whatever its
        // app.
        return delete("msgid=?", new String[]{msgId});
    }

    public int deleteByAppId(String appId) {
        return delete("appid=?", new String[]{appId});
    }

    public int deleteAll() {
        return delete(null, null);
    }

    /**
     * A null where clause deletes every row, which deleteAll relies on, and the lock is held until
     * the delete returns.
     */
    private int delete(String where, String[] args) {
        synchronized (DbHelper.class) {
            return dbHelper.getWritableDatabase().delete("pending_msg", where, args);
        }
    }
}
