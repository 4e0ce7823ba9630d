/*
 * Maps DBSms entities to the sms SQLite table for greenDAO, keyed by the text column userNumber,
 * so the table holds at most one row per user number. createTable and dropTable build DDL and run
 * it on the greenDAO Database, or through NBSSQLiteInstrumentation.execSQL when the object is
 * itself an SQLiteDatabase. AbstractDao calls a bindValues overload to write the thirteen fields
 * by position and readKey or readEntity to read them back; the boolean userGroup is stored as 0 or
 * 1 and read back as true for any nonzero value. The DDL column order, bind indexes, cursor
 * offsets and Properties ordinals must stay aligned.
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

@NBSInstrumented
public class DBSmsDao extends AbstractDao<DBSms, String> {

    /**
     * The DDL strings below repeat this name literally, so a rename must change them too.
     */
    public static final String TABLENAME = "sms";

    public DBSmsDao(DaoConfig config) {
        super(config);
    }

    public DBSmsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "sms" (...),
        // which does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // USER_NUMBER is the only key, so a plain insert of a second row with the same number
        // violates it; the four trailing INTEGER columns are NOT NULL because they come from
        // primitive fields, USER_GROUP holding the boolean as 0 or 1.
        String sql = "CREATE TABLE " + constraint + "\"sms\" (" + //
                "\"USER_NUMBER\" TEXT PRIMARY KEY NOT NULL ," + // 0: userNumber
                "\"SMS_THREAD_ID\" TEXT," + // 1: smsThreadId
                "\"SMS_ID\" TEXT," + // 2: smsId
                "\"USER_IMAGE_URL\" TEXT," + // 3: userImageUrl
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"TIME\" TEXT," + // 5: time
                "\"SMS_NUMBER\" TEXT," + // 6: smsNumber
                "\"SMS_TYPE\" TEXT," + // 7: smsType
                "\"SMS_CONTENT\" TEXT," + // 8: smsContent
                "\"PRIORITY\" INTEGER NOT NULL ," + // 9: priority
                "\"GROUP\" INTEGER NOT NULL ," + // 10: group
                "\"STATUS\" INTEGER NOT NULL ," + // 11: status
                "\"USER_GROUP\" INTEGER NOT NULL );"; // 12: userGroup
        // Casting through Object lets the instanceof test compile against the Database type; only
        // a raw SQLiteDatabase goes through the helper, anything else calls execSQL directly.
        if(!((Object) db instanceof  SQLiteDatabase)) {
            db.execSQL(sql);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sms\"";
        if(!((Object) db instanceof  SQLiteDatabase)) {
            db.execSQL(sql);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBSms entity) {
        // Statements are reused across rows, so old bindings are cleared first; any null string
        // field then stays unbound and is stored as NULL.
        stmt.clearBindings();

        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            // A null userNumber leaves the key column NULL, and the insert fails the NOT NULL
            // constraint on USER_NUMBER.
            stmt.bindString(1, userNumber);
        }

        String smsThreadId = entity.getSmsThreadId();
        if (smsThreadId != null) {
            stmt.bindString(2, smsThreadId);
        }

        // DBSms defaults smsId to "0", so this is bound unless a caller or a NULL column read set
        // it to null.
        String smsId = entity.getSmsId();
        if (smsId != null) {
            stmt.bindString(3, smsId);
        }

        String userImageUrl = entity.getUserImageUrl();
        if (userImageUrl != null) {
            stmt.bindString(4, userImageUrl);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String smsNumber = entity.getSmsNumber();
        if (smsNumber != null) {
            stmt.bindString(7, smsNumber);
        }

        String smsType = entity.getSmsType();
        if (smsType != null) {
            stmt.bindString(8, smsType);
        }

        String smsContent = entity.getSmsContent();
        if (smsContent != null) {
            stmt.bindString(9, smsContent);
        }
        // The four primitive fields are bound unconditionally at positions 10 to 13, matching
        // PRIORITY, GROUP, STATUS and USER_GROUP.
        stmt.bindLong(10, entity.getPriority());
        stmt.bindLong(11, entity.getGroup());
        stmt.bindLong(12, entity.getStatus());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(13, entity.getUserGroup() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; both must change
     * together or the two paths store rows differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBSms entity) {
        stmt.clearBindings();

        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            stmt.bindString(1, userNumber);
        }

        String smsThreadId = entity.getSmsThreadId();
        if (smsThreadId != null) {
            stmt.bindString(2, smsThreadId);
        }

        String smsId = entity.getSmsId();
        if (smsId != null) {
            stmt.bindString(3, smsId);
        }

        String userImageUrl = entity.getUserImageUrl();
        if (userImageUrl != null) {
            stmt.bindString(4, userImageUrl);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(5, userName);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String smsNumber = entity.getSmsNumber();
        if (smsNumber != null) {
            stmt.bindString(7, smsNumber);
        }

        String smsType = entity.getSmsType();
        if (smsType != null) {
            stmt.bindString(8, smsType);
        }

        String smsContent = entity.getSmsContent();
        if (smsContent != null) {
            stmt.bindString(9, smsContent);
        }
        stmt.bindLong(10, entity.getPriority());
        stmt.bindLong(11, entity.getGroup());
        stmt.bindLong(12, entity.getStatus());
        stmt.bindLong(13, entity.getUserGroup() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset; offset is nonzero when this entity's columns start
        // further into a wider row, so offset 5 reads the key from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DBSms readEntity(Cursor cursor, int offset) {
        // Values go to the DBSms constructor in column order: nine strings checked for NULL, then
        // three ints read without a check because their columns are NOT NULL.
        DBSms entity = new DBSms( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userNumber
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // smsThreadId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // smsId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userImageUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smsNumber
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // smsType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // smsContent
                cursor.getInt(offset + 9), // priority
                cursor.getInt(offset + 10), // group
                cursor.getInt(offset + 11), // status
                cursor.getShort(offset + 12) != 0 // userGroup
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBSms entity, int offset) {
        // Refills an existing entity in place instead of creating one, and must use the same
        // offsets as the constructor form above.
        entity.setUserNumber(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSmsThreadId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmsId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSmsNumber(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSmsType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSmsContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPriority(cursor.getInt(offset + 9));
        entity.setGroup(cursor.getInt(offset + 10));
        entity.setStatus(cursor.getInt(offset + 11));
        // Any nonzero value reads as true: a stored 1 gives true, 0 gives false, and 2 would also
        // give true.
        entity.setUserGroup(cursor.getShort(offset + 12) != 0);
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DBSms entity, long rowId) {
        // The key is the text userNumber rather than the SQLite rowid, so rowId is ignored and the
        // entity's own key is returned.
        return entity.getUserNumber();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DBSms entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUserNumber();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DBSms entity) {
        // An entity whose userNumber is null is reported as having no key.
        return entity.getUserNumber() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to refresh stored entities in place, which uses the
        // three-argument readEntity.
        return true;
    }

    /**
     * Each ordinal equals the column's cursor offset and true marks USER_NUMBER as the key;
     * UserGroup is typed boolean although its column stores 0 or 1.
     */
    public static class Properties{
        public final static Property UserNumber = new Property(0, String.class, "userNumber", true, "USER_NUMBER");
        public final static Property SmsThreadId = new Property(1, String.class, "smsThreadId", false, "SMS_THREAD_ID");
        public final static Property SmsId = new Property(2, String.class, "smsId", false, "SMS_ID");
        public final static Property UserImageUrl = new Property(3, String.class, "userImageUrl", false, "USER_IMAGE_URL");
        public final static Property UserName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property SmsNumber = new Property(6, String.class, "smsNumber", false, "SMS_NUMBER");
        public final static Property SmsType = new Property(7, String.class, "smsType", false, "SMS_TYPE");
        public final static Property SmsContent = new Property(8, String.class, "smsContent", false, "SMS_CONTENT");
        public final static Property Priority = new Property(9, int.class, "priority", false, "PRIORITY");
        public final static Property Group = new Property(10, int.class, "group", false, "GROUP");
        public final static Property Status = new Property(11, int.class, "status", false, "STATUS");
        public final static Property UserGroup = new Property(12, boolean.class, "userGroup", false, "USER_GROUP");


    }

}
