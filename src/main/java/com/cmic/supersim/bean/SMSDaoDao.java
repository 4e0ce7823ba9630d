/*
 * Maps SMSDao entities to rows of the SMSDAO table through greenDAO's AbstractDao, which calls
 * bindValues when writing and readKey or readEntity when reading. The columns keep one fixed
 * order: _id, USER_NAME, AGE. That order is shared by the Properties ordinals, the CREATE TABLE
 * text, the 1-based bind slots and the cursor offsets, so all four must change together. The Long
 * key lives in _id, and a row inserted with a null id gets an autoincremented value that
 * updateKeyAfterInsert writes back into the entity. Schema statements go through
 * NBSSQLiteInstrumentation when the handle is an Android SQLiteDatabase, and through the plain
 * Database otherwise.
 */
package com.cmic.supersim.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SMSDAO".
 */
@NBSInstrumented
public class SMSDaoDao extends AbstractDao<SMSDao, Long> {

    public static final String TABLENAME = "SMSDAO";

    /**
     * Properties of entity SMSDao.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column "_id". The ordinals are the column positions that
         * readEntity adds to its offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "USER_NAME");
        public final static Property Age = new Property(2, Integer.class, "age", false, "AGE");
    }


    public SMSDaoDao(DaoConfig config) {
        super(config);
    }
    
    public SMSDaoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        String sql = "CREATE TABLE " + constraint + "\"SMSDAO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: name
                "\"AGE\" INTEGER NOT NULL );"; // 2: age
        // The Object cast lets the greenDAO Database interface be tested against Android's
        // SQLiteDatabase class, the only type the instrumentation wrapper is given.
        if (!((Object) db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMSDAO\"";
        if (!((Object) db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        }else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db,sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SMSDao entity) {
        // The statement is reused, and a null id or name simply leaves its slot unbound. Without
        // clearing first, the previous entity's value would be written instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot n holds the column with ordinal n-1: slot 1 is _id, 2 is USER_NAME and 3 is
            // AGE. Leaving slot 1 unbound for a new entity lets AUTOINCREMENT choose the id.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getAge());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SMSDao entity) {
        // Same binding as the DatabaseStatement overload above, but for Android's own
        // SQLiteStatement. The two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getAge());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. For example, offset 3 in
        // a joined query reads the id from column 3 and the age from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SMSDao readEntity(Cursor cursor, int offset) {
        // Only AGE is read without a null check, matching its NOT NULL column.
        SMSDao entity = new SMSDao( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2) // age
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SMSDao entity, int offset) {
        // Overwrites all three fields of an existing entity in place, using the same offsets as
        // the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAge(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SMSDao entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's row id is the _id value itself, so the
        // entity now carries the key it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SMSDao entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SMSDao entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write changes to existing rows identified by _id.
        return true;
    }
    
}
