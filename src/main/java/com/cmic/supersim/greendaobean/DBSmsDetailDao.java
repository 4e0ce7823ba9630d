/*
 * Stores DBSmsDetail messages in an eight-column SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues writes an entity's fields into statement
 * parameters 1 to 8, and readKey and readEntity rebuild entities from cursor columns starting at a
 * given offset. Properties ordinals, the CREATE column list, the bind indexes and the cursor
 * offsets follow one order, smsId first and group last, so a new or moved column has to change in
 * all four places. The text columns may hold NULL; status and group are ints and never do.
 */
package com.cmic.supersim.greendaobean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.cmic.supersim.bean.DaoSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the "SmsDetail" table, one row per message, keyed by smsId.
 */
@NBSInstrumented
public class DBSmsDetailDao extends AbstractDao<DBSmsDetail, String> {

    public static final String TABLENAME = "SmsDetail";

    /**
     * Properties of entity DBSmsDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * smsId is the only property flagged as primary key, which is why the DAO's key type is
         * String.
         */
        public final static Property SmsId = new Property(0, String.class, "smsId", true, "SMS_ID");
        public final static Property SmsThreadId = new Property(1, String.class, "smsThreadId", false, "SMS_THREAD_ID");
        public final static Property UserNumber = new Property(2, String.class, "userNumber", false, "USER_NUMBER");
        /**
         * Status and Group are primitive int, matching the INTEGER NOT NULL columns created below.
         */
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property SmsType = new Property(5, String.class, "smsType", false, "SMS_TYPE");
        public final static Property SmsContent = new Property(6, String.class, "smsContent", false, "SMS_CONTENT");
        /**
         * GROUP is an SQL keyword; the double quotes around every column name in the generated SQL
         * keep it usable as an identifier.
         */
        public final static Property Group = new Property(7, int.class, "group", false, "GROUP");
    }

    public DBSmsDetailDao(DaoConfig config) {
        super(config);
    }

    public DBSmsDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false the plain CREATE TABLE "SmsDetail" (...) fails when the table
        // exists; with true, IF NOT EXISTS turns a repeat call into a no-op.
        String sql = "CREATE TABLE " + constraint + "\"SmsDetail\" (" + //
                "\"SMS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: smsId
                "\"SMS_THREAD_ID\" TEXT," + // 1: smsThreadId
                "\"USER_NUMBER\" TEXT," + // 2: userNumber
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"TIME\" TEXT," + // 4: time
                "\"SMS_TYPE\" TEXT," + // 5: smsType
                "\"SMS_CONTENT\" TEXT," + // 6: smsContent
                "\"GROUP\" INTEGER NOT NULL );"; // 7: group
        // Only a SQLiteDatabase goes through NBSSQLiteInstrumentation.execSQL; other Database
        // types execute the SQL directly.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is no error; with false, dropping a missing table
        // makes SQLite raise one.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SmsDetail\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBSmsDetail entity) {
        // Clearing first means each null field skipped below ends up as NULL instead of a value
        // left on the statement by a prior entity.
        stmt.clearBindings();

        String smsId = entity.getSmsId();
        // A null smsId stays NULL, which the NOT NULL primary key rejects, so every stored row has
        // an id.
        if (smsId != null) {
            stmt.bindString(1, smsId);
        }

        String smsThreadId = entity.getSmsThreadId();
        if (smsThreadId != null) {
            stmt.bindString(2, smsThreadId);
        }

        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            stmt.bindString(3, userNumber);
        }
        // status is an int and always bound; an unset status is written as 0.
        stmt.bindLong(4, entity.getStatus());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String smsType = entity.getSmsType();
        if (smsType != null) {
            stmt.bindString(6, smsType);
        }

        String smsContent = entity.getSmsContent();
        if (smsContent != null) {
            stmt.bindString(7, smsContent);
        }
        // group is bound at index 8 unconditionally, one past its Properties ordinal of 7.
        stmt.bindLong(8, entity.getGroup());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBSmsDetail entity) {
        // Mirrors the DatabaseStatement overload for an android SQLiteStatement; both must bind
        // the same indexes.
        stmt.clearBindings();

        String smsId = entity.getSmsId();
        if (smsId != null) {
            stmt.bindString(1, smsId);
        }

        String smsThreadId = entity.getSmsThreadId();
        if (smsThreadId != null) {
            stmt.bindString(2, smsThreadId);
        }

        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            stmt.bindString(3, userNumber);
        }
        stmt.bindLong(4, entity.getStatus());

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }

        String smsType = entity.getSmsType();
        if (smsType != null) {
            stmt.bindString(6, smsType);
        }

        String smsContent = entity.getSmsContent();
        if (smsContent != null) {
            stmt.bindString(7, smsContent);
        }
        stmt.bindLong(8, entity.getGroup());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is offset + 0; with offset 3, for example, the key is read from cursor
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DBSmsDetail readEntity(Cursor cursor, int offset) {
        // Text columns check isNull first; status at offset + 3 and group at offset + 7 are read
        // straight with getInt because their columns are NOT NULL.
        DBSmsDetail entity = new DBSmsDetail( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // smsId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // smsThreadId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userNumber
                cursor.getInt(offset + 3), // status
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // smsType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smsContent
                cursor.getInt(offset + 7) // group
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBSmsDetail entity, int offset) {
        // Overwrites every field of the given instance using the same offsets as the constructor
        // path.
        entity.setSmsId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSmsThreadId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSmsType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSmsContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroup(cursor.getInt(offset + 7));
    }

    @Override
    protected final String updateKeyAfterInsert(DBSmsDetail entity, long rowId) {
        // The key is smsId, not the SQLite row id, so rowId is ignored and the entity is left as
        // it was.
        return entity.getSmsId();
    }

    @Override
    public String getKey(DBSmsDetail entity) {
        // Returns null for a null entity; hasKey below has no such guard.
        if (entity != null) {
            return entity.getSmsId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBSmsDetail entity) {
        return entity.getSmsId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
