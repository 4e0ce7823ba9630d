/*
 * Maps DBSMSToDo entities to the SmsTodo SQLite table for greenDAO, keyed by the text column
 * smsId. createTable and dropTable build the DDL and run it on the greenDAO Database, or through
 * NBSSQLiteInstrumentation.execSQL when the object is itself an SQLiteDatabase. On write,
 * AbstractDao calls a bindValues overload to copy the eight fields into a statement by position;
 * on read it calls readKey and readEntity with the same positions. The DDL column order, bind
 * indexes, cursor offsets and Properties ordinals must agree, so adding or moving a column means
 * changing all four.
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
public class DBSMSToDoDao extends AbstractDao<DBSMSToDo, String> {

    /**
     * The DDL strings below spell the table name out again, so a rename must change them too.
     */
    public static final String TABLENAME = "SmsTodo";

    public DBSMSToDoDao(DaoConfig config) {
        super(config);
    }
    
    public DBSMSToDoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS "SmsTodo" (...), so running
        // it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which lets the SQL keyword GROUP serve as a column
        // name; STATUS and GROUP are NOT NULL because they come from int fields that always hold a
        // value.
        String sql = "CREATE TABLE " + constraint + "\"SmsTodo\" (" + //
                "\"SMS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: smsId
                "\"USER_NUMBER\" TEXT," + // 1: userNumber
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"TIME\" TEXT," + // 3: time
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"SMS_TYPE\" TEXT," + // 5: smsType
                "\"SMS_CONTENT\" TEXT," + // 6: smsContent
                "\"GROUP\" INTEGER NOT NULL );"; // 7: group
        // The cast through Object lets the instanceof test compile against the Database type; only
        // a raw SQLiteDatabase goes through the helper, anything else runs execSQL directly.
        if(!((Object) db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SmsTodo\"";
        if(!((Object) db instanceof  SQLiteDatabase)) {
            db.execSQL(sql);
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DBSMSToDo entity) {
        // Statements are reused across rows, so old bindings are cleared first; a null field is
        // then left unbound and stored as NULL.
        stmt.clearBindings();
 
        String smsId = entity.getSmsId();
        if (smsId != null) {
            // A null smsId leaves the key column NULL, and the insert then fails the NOT NULL
            // constraint on SMS_ID.
            stmt.bindString(1, smsId);
        }
 
        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            stmt.bindString(2, userNumber);
        }
        stmt.bindLong(3, entity.getStatus());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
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

    /**
     * Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; change both
     * together or the two paths store rows differently.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBSMSToDo entity) {
        stmt.clearBindings();
 
        String smsId = entity.getSmsId();
        if (smsId != null) {
            stmt.bindString(1, smsId);
        }
 
        String userNumber = entity.getUserNumber();
        if (userNumber != null) {
            stmt.bindString(2, userNumber);
        }
        stmt.bindLong(3, entity.getStatus());
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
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
        // The key is the column at offset; offset is nonzero when this entity's columns start
        // further into a wider row, so offset 3 reads the key from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBSMSToDo readEntity(Cursor cursor, int offset) {
        // Values go to the DBSMSToDo constructor in column order; the two int columns use getInt
        // with no isNull check, which their NOT NULL constraints permit.
        DBSMSToDo entity = new DBSMSToDo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // smsId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userNumber
            cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // smsType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smsContent
            cursor.getInt(offset + 7) // group
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBSMSToDo entity, int offset) {
        // Refills an existing entity in place instead of creating one, and must read the same
        // offsets as the constructor form above.
        entity.setSmsId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSmsType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSmsContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroup(cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DBSMSToDo entity, long rowId) {
        // The key is the text smsId rather than the SQLite rowid, so rowId is ignored and the key
        // already on the entity is returned.
        return entity.getSmsId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DBSMSToDo entity) {
        if(entity != null) {
            return entity.getSmsId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DBSMSToDo entity) {
        // An entity whose smsId is null is reported as having no key.
        return entity.getSmsId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to refresh stored entities in place, which uses the
        // three-argument readEntity.
        return true;
    }
    
    /**
     * Each ordinal equals the column's cursor offset, true marks SMS_ID as the primary key, and
     * the last argument is the column name used in the DDL.
     */
    public static class Properties{
        public final static Property SmsId = new Property(0, String.class, "smsId", true, "SMS_ID");
        public final static Property UserNumber = new Property(1, String.class, "userNumber", false, "USER_NUMBER");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property SmsType = new Property(5, String.class, "smsType", false, "SMS_TYPE");
        public final static Property SmsContent = new Property(6, String.class, "smsContent", false, "SMS_CONTENT");
        public final static Property Group = new Property(7, int.class, "group", false, "GROUP");
    }

}
