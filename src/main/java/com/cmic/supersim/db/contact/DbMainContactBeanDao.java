/*
 * Maps DbMainContactBean phone entries to the DB_MAIN_CONTACT_BEAN table for greenDAO. AbstractDao
 * calls bindValues to fill insert and update statements, readEntity and readKey to rebuild beans
 * from cursor rows, and updateKeyAfterInsert to hand back the generated row id. The seven columns
 * sit in a fixed order from id at 0 to pinyins at 6, and the Properties ordinals, the SQL
 * parameters 1 to 7 and the cursor offsets all follow it.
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
 * DAO for the contact phone rows; PHONE_TAG is unique, so insertOrReplace replaces the same phone entry.
 */
@NBSInstrumented
public class DbMainContactBeanDao extends AbstractDao<DbMainContactBean, Long> {

    public static final String TABLENAME = "DB_MAIN_CONTACT_BEAN";

    /**
     * Properties of entity DbMainContactBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 plus the primary-key flag mark _id as the key; the other six ordinals must
         * stay equal to their column positions so that queries and cursor reads line up.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Contact_id = new Property(1, String.class, "contact_id", false, "CONTACT_ID");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property PhoneName = new Property(3, String.class, "phoneName", false, "PHONE_NAME");
        public final static Property PhoneType = new Property(4, String.class, "phoneType", false, "PHONE_TYPE");
        /**
         * Backed by the only UNIQUE column, so it is the property that identifies one stored phone
         * entry.
         */
        public final static Property PhoneTag = new Property(5, String.class, "phoneTag", false, "PHONE_TAG");
        public final static Property Pinyins = new Property(6, String.class, "pinyins", false, "PINYINS");
    }

    public DbMainContactBeanDao(DaoConfig config) {
        super(config);
    }

    public DbMainContactBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating a table that is already present is skipped
        // rather than raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only PHONE_TAG carries a UNIQUE constraint; a plain insert of a second bean with the
        // same tag fails with a constraint error, while rows whose tag is NULL may repeat because
        // SQLite treats NULLs as distinct.
        String sql = "CREATE TABLE " + constraint + "\"DB_MAIN_CONTACT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTACT_ID\" TEXT," + // 1: contact_id
                "\"PHONE\" TEXT," + // 2: phone
                "\"PHONE_NAME\" TEXT," + // 3: phoneName
                "\"PHONE_TYPE\" TEXT," + // 4: phoneType
                "\"PHONE_TAG\" TEXT UNIQUE ," + // 5: phoneTag
                "\"PINYINS\" TEXT);"; // 6: pinyins
        // A real android SQLiteDatabase goes through NBSSQLiteInstrumentation.execSQL; any other
        // Database implementation runs the SQL itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_MAIN_CONTACT_BEAN\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbMainContactBean entity) {
        // The statement is reused between beans; clearing first means a null field in this bean
        // cannot inherit the previous bean's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound for a new bean lets AUTOINCREMENT assign the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindString(2, contact_id);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

        String phoneName = entity.getPhoneName();
        if (phoneName != null) {
            stmt.bindString(4, phoneName);
        }

        String phoneType = entity.getPhoneType();
        if (phoneType != null) {
            stmt.bindString(5, phoneType);
        }

        // A null tag is stored as NULL, which the UNIQUE check does not compare, so such rows
        // never collide.
        String phoneTag = entity.getPhoneTag();
        if (phoneTag != null) {
            stmt.bindString(6, phoneTag);
        }

        String pinyins = entity.getPinyins();
        if (pinyins != null) {
            stmt.bindString(7, pinyins);
        }
    }

    /**
     * Mirror of the DatabaseStatement version for android's SQLiteStatement; parameter numbers 1
     * to 7 must match in both and follow the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DbMainContactBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String contact_id = entity.getContact_id();
        if (contact_id != null) {
            stmt.bindString(2, contact_id);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }

        String phoneName = entity.getPhoneName();
        if (phoneName != null) {
            stmt.bindString(4, phoneName);
        }

        String phoneType = entity.getPhoneType();
        if (phoneType != null) {
            stmt.bindString(5, phoneType);
        }

        String phoneTag = entity.getPhoneTag();
        if (phoneTag != null) {
            stmt.bindString(6, phoneTag);
        }

        String pinyins = entity.getPinyins();
        if (pinyins != null) {
            stmt.bindString(7, pinyins);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL cell gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DbMainContactBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, e.g. 0 for a plain query;
        // NULL cells become null fields, so a row with NULL PINYINS yields pinyins null.
        DbMainContactBean entity = new DbMainContactBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contact_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phoneName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phoneTag
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // pinyins
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DbMainContactBean entity, int offset) {
        // Same mapping as above, but it writes into an existing bean and overwrites all seven
        // fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContact_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoneTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPinyins(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(DbMainContactBean entity, long rowId) {
        // For this INTEGER PRIMARY KEY table the SQLite rowId is the _id value, so it is stored in
        // the bean and returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DbMainContactBean entity) {
        // A null bean yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbMainContactBean entity) {
        // Requires a non-null bean; true once an id has been set by hand or assigned on insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
