/*
 * Maps DBPhoneAttribution objects to rows of a three-column SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable build the schema, the two bindValues methods copy an
 * entity's fields into statement parameters for writes, and readKey and readEntity turn cursor
 * rows back into entities. Properties ordinals, the CREATE column list, the bind indexes and the
 * cursor offsets all share one column order, so all four must change together. The success flag
 * has no column, so every entity read here has it false.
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
 * DAO for the "PhoneAttribution" table, keyed by the encrypted phone.
 */
@NBSInstrumented
public class DBPhoneAttributionDao extends AbstractDao<DBPhoneAttribution, String> {

    public static final String TABLENAME = "PhoneAttribution";

    /**
     * Properties of entity DBPhoneAttribution.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 give each column's cursor position relative to offset; the bind index
         * for each is the ordinal plus one, since statement parameters count from 1.
         */
        public final static Property Phone = new Property(0, String.class, "phone", true, "PHONE");
        public final static Property AttributionAll = new Property(1, String.class, "attributionAll", false, "ATTRIBUTION_ALL");
        public final static Property ReteMirabile = new Property(2, String.class, "reteMirabile", false, "RETE_MIRABILE");
    }

    public DBPhoneAttributionDao(DaoConfig config) {
        super(config);
    }

    public DBPhoneAttributionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "PhoneAttribution"
        // (...), so calling it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"PhoneAttribution\" (" + //
                "\"PHONE\" TEXT PRIMARY KEY NOT NULL ," + // 0: phone
                "\"ATTRIBUTION_ALL\" TEXT," + // 1: attributionAll
                "\"RETE_MIRABILE\" TEXT);"; // 2: reteMirabile
        // A SQLiteDatabase is passed to NBSSQLiteInstrumentation.execSQL; any other Database runs
        // the SQL through its own execSQL.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PhoneAttribution\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBPhoneAttribution entity) {
        // Clearing first means a null field skipped below is bound as NULL; without it a reused
        // statement would keep the value bound for the previous entity.
        stmt.clearBindings();

        String phone = entity.getPhone();
        // A null phone is left unbound, so the write puts NULL into a NOT NULL primary key and
        // SQLite rejects it.
        if (phone != null) {
            stmt.bindString(1, phone);
        }

        String attributionAll = entity.getAttributionAll();
        if (attributionAll != null) {
            stmt.bindString(2, attributionAll);
        }

        String reteMirabile = entity.getReteMirabile();
        if (reteMirabile != null) {
            stmt.bindString(3, reteMirabile);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBPhoneAttribution entity) {
        // Same bindings as the DatabaseStatement overload, for an android SQLiteStatement; the two
        // must bind identical indexes.
        stmt.clearBindings();

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(1, phone);
        }

        String attributionAll = entity.getAttributionAll();
        if (attributionAll != null) {
            stmt.bindString(2, attributionAll);
        }

        String reteMirabile = entity.getReteMirabile();
        if (reteMirabile != null) {
            stmt.bindString(3, reteMirabile);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns begin, e.g. 0 for a plain query;
        // the key is column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DBPhoneAttribution readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order phone, attributionAll, reteMirabile; success is not
        // read and keeps its default false.
        DBPhoneAttribution entity = new DBPhoneAttribution( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // phone
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // attributionAll
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // reteMirabile
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBPhoneAttribution entity, int offset) {
        // Refills an existing instance in place using the same column offsets as the constructor
        // path.
        entity.setPhone(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAttributionAll(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReteMirabile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(DBPhoneAttribution entity, long rowId) {
        // The key is the phone string itself, so the SQLite row id passed in is not used and the
        // entity is left unchanged.
        return entity.getPhone();
    }

    @Override
    public String getKey(DBPhoneAttribution entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getPhone();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBPhoneAttribution entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null one.
        return entity.getPhone() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
