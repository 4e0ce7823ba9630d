/*
 * Maps SMSDaoBean objects to rows of the SMSDAO_BEAN table through greenDAO's AbstractDao, which
 * calls the overrides here whenever it writes or reads rows. The static createTable and dropTable
 * build the schema SQL. The bindValues pair turns an entity into statement parameters in column
 * order, and readEntity and readKey turn a cursor row back into an entity. An insert with a null
 * id lets SQLite choose the row id, and updateKeyAfterInsert then stores it on the entity so that
 * getKey and hasKey see it.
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
 * DAO for the intercepted SMS list.
 */
@NBSInstrumented
public class SMSDaoBeanDao extends AbstractDao<SMSDaoBean, Long> {

    public static final String TABLENAME = "SMSDAO_BEAN";

    /**
     * Properties of entity SMSDaoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the column positions used in three places: createTable's column
         * order, bindValues (ordinal plus one) and readEntity (offset plus ordinal); changing one
         * means changing all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Smsid = new Property(1, int.class, "smsid", false, "SMSID");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(4, Long.class, "date", false, "DATE");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
    }

    public SMSDaoBeanDao(DaoConfig config) {
        super(config);
    }

    public SMSDaoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only PHONE, CONTENT and DATE accept NULL; SMSID and TYPE are NOT NULL, matching their
        // primitive int fields, so readEntity reads them without an isNull check.
        String sql = "CREATE TABLE " + constraint + "\"SMSDAO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SMSID\" INTEGER NOT NULL ," + // 1: smsid
                "\"PHONE\" TEXT," + // 2: phone
                "\"CONTENT\" TEXT," + // 3: content
                "\"DATE\" INTEGER," + // 4: date
                "\"TYPE\" INTEGER NOT NULL );"; // 5: type
        // When db is itself an android SQLiteDatabase, the statement is passed to
        // NBSSQLiteInstrumentation.execSQL; any other Database implementation runs it with its own
        // execSQL.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SMSDAO_BEAN\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SMSDaoBean entity) {
        // Statements are reused between rows, and the null fields below are skipped rather than
        // bound, so clearing first is what leaves those slots NULL instead of holding the previous
        // row's values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the AUTOINCREMENT _id column receives a new row
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes are one-based: column ordinal 1 (SMSID) binds at index 2, and so on up
        // to TYPE at index 6.
        stmt.bindLong(2, entity.getSmsid());

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }
        stmt.bindLong(6, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SMSDaoBean entity) {
        // Same binding as the DatabaseStatement overload above, for a raw android SQLiteStatement;
        // both must keep identical indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSmsid());

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }
        stmt.bindLong(6, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SMSDaoBean readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so with offset 0 PHONE
        // is read from column 2, and with offset 6 from column 8.
        SMSDaoBean entity = new SMSDaoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // smsid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // date
                cursor.getInt(offset + 5) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SMSDaoBean entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructing
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSmsid(cursor.getInt(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(SMSDaoBean entity, long rowId) {
        // rowId is the value SQLite assigned on insert; writing it into the entity lets a later
        // update or delete find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SMSDaoBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SMSDaoBean entity) {
        // Unlike getKey, this dereferences entity directly, so the entity must not be null; true
        // means it already carries a row id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
