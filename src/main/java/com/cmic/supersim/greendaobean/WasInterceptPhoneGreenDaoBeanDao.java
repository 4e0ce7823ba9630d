/*
 * Maps WasInterceptPhoneGreenDaoBean to the WAS_INTERCEPT_PHONE_GREEN_DAO_BEAN table through
 * greenDAO's AbstractDao. Writes go through bindValues, which binds each field at its ordinal plus
 * one and leaves null strings unbound. Reads go through readEntity, which uses offset plus ordinal
 * and turns NULL text back into null. The boolean blacklist flag has no SQLite type of its own and
 * is stored as an integer. After an insert, updateKeyAfterInsert puts the new row id on the
 * entity, which getKey and hasKey then report.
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
 * DAO for the intercepted-call log, one row per interception.
 */
@NBSInstrumented
public class WasInterceptPhoneGreenDaoBeanDao extends AbstractDao<WasInterceptPhoneGreenDaoBean, Long> {

    public static final String TABLENAME = "WAS_INTERCEPT_PHONE_GREEN_DAO_BEAN";

    /**
     * Properties of entity WasInterceptPhoneGreenDaoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        public final static Property NumberLabel = new Property(2, String.class, "numberLabel", false, "NUMBER_LABEL");
        public final static Property NumberLocation = new Property(3, String.class, "numberLocation", false, "NUMBER_LOCATION");
        /**
         * Declared as boolean.class, but held in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property IsBlackNumber = new Property(4, boolean.class, "isBlackNumber", false, "IS_BLACK_NUMBER");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
    }

    public WasInterceptPhoneGreenDaoBeanDao(DaoConfig config) {
        super(config);
    }

    public WasInterceptPhoneGreenDaoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the three text columns allow NULL; IS_BLACK_NUMBER and TIME are NOT NULL because
        // their fields are primitives and are always bound.
        String sql = "CREATE TABLE " + constraint + "\"WAS_INTERCEPT_PHONE_GREEN_DAO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NUMBER\" TEXT," + // 1: number
                "\"NUMBER_LABEL\" TEXT," + // 2: numberLabel
                "\"NUMBER_LOCATION\" TEXT," + // 3: numberLocation
                "\"IS_BLACK_NUMBER\" INTEGER NOT NULL ," + // 4: isBlackNumber
                "\"TIME\" INTEGER NOT NULL );"; // 5: time
        // A plain android SQLiteDatabase is routed through NBSSQLiteInstrumentation.execSQL; any
        // other Database runs the SQL through its own execSQL.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WAS_INTERCEPT_PHONE_GREEN_DAO_BEAN\"";
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WasInterceptPhoneGreenDaoBean entity) {
        // Needed because the null strings below are skipped: a reused statement would otherwise
        // keep, for example, the previous call's label at index 3.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }

        String numberLabel = entity.getNumberLabel();
        if (numberLabel != null) {
            stmt.bindString(3, numberLabel);
        }

        String numberLocation = entity.getNumberLocation();
        if (numberLocation != null) {
            stmt.bindString(4, numberLocation);
        }
        // true binds 1 and false binds 0.
        stmt.bindLong(5, entity.getIsBlackNumber() ? 1L: 0L);
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WasInterceptPhoneGreenDaoBean entity) {
        // Same mapping as the DatabaseStatement version; the two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }

        String numberLabel = entity.getNumberLabel();
        if (numberLabel != null) {
            stmt.bindString(3, numberLabel);
        }

        String numberLocation = entity.getNumberLocation();
        if (numberLocation != null) {
            stmt.bindString(4, numberLocation);
        }
        stmt.bindLong(5, entity.getIsBlackNumber() ? 1L: 0L);
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at the offset gives a null key; otherwise the stored row id is returned.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WasInterceptPhoneGreenDaoBean readEntity(Cursor cursor, int offset) {
        // isBlackNumber is read as getShort != 0, so 1 gives true, 0 gives false, and any other
        // nonzero value also gives true; with offset 0, TIME comes from column 5.
        WasInterceptPhoneGreenDaoBean entity = new WasInterceptPhoneGreenDaoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // numberLabel
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // numberLocation
                cursor.getShort(offset + 4) != 0, // isBlackNumber
                cursor.getLong(offset + 5) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WasInterceptPhoneGreenDaoBean entity, int offset) {
        // Overwrites every field of the given entity, including id, so a recycled object keeps
        // nothing from its previous row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNumberLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNumberLocation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsBlackNumber(cursor.getShort(offset + 4) != 0);
        entity.setTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(WasInterceptPhoneGreenDaoBean entity, long rowId) {
        // Copies the SQLite row id onto the entity; without this, a freshly inserted entity would
        // keep a null id and hasKey would report false.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WasInterceptPhoneGreenDaoBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WasInterceptPhoneGreenDaoBean entity) {
        // Dereferences entity, so a null argument throws, whereas getKey returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows from modified entities.
        return true;
    }

}
