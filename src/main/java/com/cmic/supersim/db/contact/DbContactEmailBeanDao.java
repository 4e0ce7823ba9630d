/*
 * Maps DbContactEmailBean objects to the DB_CONTACT_EMAIL_BEAN table for greenDAO. The base
 * AbstractDao calls bindValues to fill insert and update statements, readEntity and readKey to
 * turn cursor rows back into beans, and updateKeyAfterInsert to give a new bean its row id. Column
 * positions are fixed at id 0, contact_id 1 and emailAddress 2, and every method here relies on
 * that order.
 */
package com.cmic.supersim.db.contact;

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
 * DAO for the contact email rows.
 */
@NBSInstrumented
public class DbContactEmailBeanDao extends AbstractDao<DbContactEmailBean, Long> {

    public static final String TABLENAME = "DB_CONTACT_EMAIL_BEAN";

    /**
     * Properties of entity DbContactEmailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key column; each ordinal must equal the
         * column's position in createTable and the cursor offsets used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Contact_id = new Property(1, String.class, "contact_id", false, "CONTACT_ID");
        public final static Property EmailAddress = new Property(2, String.class, "emailAddress", false, "EMAIL_ADDRESS");
    }

    public DbContactEmailBeanDao(DaoConfig config) {
        super(config);
    }

    public DbContactEmailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"DB_CONTACT_EMAIL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTACT_ID\" TEXT," + // 1: contact_id
                "\"EMAIL_ADDRESS\" TEXT);"; // 2: emailAddress
        // A database that is really an android SQLiteDatabase is run through
        // NBSSQLiteInstrumentation.execSQL; any other Database implementation runs the SQL itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_CONTACT_EMAIL_BEAN\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbContactEmailBean entity) {
        // Statements are reused across entities, so old bindings are cleared first; a field left
        // null is then not bound and is stored as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A bean with no id leaves parameter 1 unbound, so the AUTOINCREMENT column picks the next
        // row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindString(2, contact_id);
        }

        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(3, emailAddress);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the android SQLiteStatement path;
     * parameter numbers 1 to 3 must stay in step in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbContactEmailBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindString(2, contact_id);
        }

        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(3, emailAddress);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id cell reads back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DbContactEmailBean readEntity(Cursor cursor, int offset) {
        // Builds a fresh bean from the three columns starting at offset; NULL cells become null
        // fields, e.g. a row (5, NULL, 'a@b') gives id 5 and contact_id null.
        DbContactEmailBean entity = new DbContactEmailBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contact_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // emailAddress
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DbContactEmailBean entity, int offset) {
        // Refills an existing bean in place with the same column mapping, overwriting all three
        // fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmailAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbContactEmailBean entity, long rowId) {
        // rowId is the SQLite row id of the new row, which equals _id for this INTEGER PRIMARY KEY
        // table, so it becomes the bean's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DbContactEmailBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbContactEmailBean entity) {
        // Expects a non-null bean; true only when an id is already set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
